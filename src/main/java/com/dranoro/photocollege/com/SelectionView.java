package com.dranoro.photocollege.com;

/**
 * Third_Activity declares a field of this type; nothing creates or calls it.
 */
public class SelectionView {
}
