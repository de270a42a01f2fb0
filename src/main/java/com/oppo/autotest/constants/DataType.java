/*
 * Frame type codes; the decoder reads one extra int only for DATA_INT frames.
 */
package com.oppo.autotest.constants;

public class DataType {

    public static final byte DATA_INT = 1;

}
