/*
 * Holds nothing, so receivers can react only to its type.
 */
package com.lorrarex.zeus.event;

public class ShowLoadFFmpegDlgEvent {
}
