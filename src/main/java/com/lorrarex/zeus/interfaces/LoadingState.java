/*
 * Names four loading states: Normal, TheEnd, Loading and NetWorkError.
 */
package com.lorrarex.zeus.interfaces;

public enum LoadingState{
    Normal,TheEnd,Loading,NetWorkError
}
