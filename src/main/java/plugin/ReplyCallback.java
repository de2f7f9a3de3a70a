/*
 * Mapper subtype adding no methods.
 */
package plugin;

import functions.Mapper;

public interface ReplyCallback extends Mapper {
}
