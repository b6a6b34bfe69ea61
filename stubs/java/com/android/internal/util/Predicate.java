// Stand-in for com.android.internal.util.Predicate, an interface that Android platforms up to
// API 25 carried and that the served Fresco 0.9.0 (image pipeline caches) compiles against; the
// Android 15 runtime used here no longer has it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
