/*
 * Adds no members; only BaseResponse's inherited fields are parsed.
 */
package com.lorrarex.zeus.api.model;

public class AudioBgMusicEntity extends BaseResponse {
}
