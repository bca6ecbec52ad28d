package com.fendanex.sfi;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-level marker annotation for synchronized methods.
 *
 * @see SynchronizedOnMain
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface Synchronized {
}
