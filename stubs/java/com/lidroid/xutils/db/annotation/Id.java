// Stand-in for xUtils' com.lidroid.xutils.db.annotation.Id (not served by Maven): marks the field
// that DbUtils uses as an entity's primary key.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the primary key field of an entity. Without it, a field named "id" or "_id" is the key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
