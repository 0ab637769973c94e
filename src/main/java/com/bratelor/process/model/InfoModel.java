/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.bratelor.process.model;

import java.io.Serializable;

public class InfoModel implements Serializable {
}
