/*
 * Wraps a caught throwable so it can be logged where it was caught: log writes the full stack
 * trace, cause included, through DHLogger.e without throwing.
 */
package com.dh.framework.exception;

import com.dh.log.DHLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DHException extends RuntimeException {

    public DHException(Throwable throwable){
        super(throwable);
    }

    public void log(){
        StringWriter writer = new StringWriter();
        printStackTrace(new PrintWriter(writer));
        DHLogger.e(writer.toString());
    }
}
