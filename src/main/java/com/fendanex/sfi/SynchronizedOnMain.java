package com.fendanex.sfi;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-level marker annotation for methods that should be called
 * on the Stata main thread.
 *
 * @see Synchronized
 */

@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface SynchronizedOnMain {
}
