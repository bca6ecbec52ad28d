package com.fendanex.sfi;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation marks a method as being thread safe.
 * It means that it can safely be called from any thread.
 * 
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface ThreadSafe {
}
