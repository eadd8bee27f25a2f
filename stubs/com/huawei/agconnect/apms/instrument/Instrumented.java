// Stand-in for the APM SDK's (com.huawei.agconnect.apms, not served) marker annotation.
package com.huawei.agconnect.apms.instrument;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}
