/*
 * Lets an enum expose a code value of its own chosen type.
 */
package run.iget.framework.common.enums;

public interface BaseEnum<T> {
    T getCode();
}
