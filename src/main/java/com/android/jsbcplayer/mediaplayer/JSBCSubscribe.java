/*
 * A runtime-visible marker for methods; MediaEventBus.register throws when an onJSBCPlayerEvent
 * method lacks it.
 */
package com.android.jsbcplayer.mediaplayer;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface JSBCSubscribe {

}
