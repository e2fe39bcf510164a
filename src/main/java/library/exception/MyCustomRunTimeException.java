/*
 * Unchecked exception carrying an optional message; the no-arg constructor leaves the message
 * null.
 */
package library.exception;

/**
 * 自定义 RuntimeException
 */
public class MyCustomRunTimeException extends RuntimeException{

    public MyCustomRunTimeException() {
    }

    public MyCustomRunTimeException(String msg) {
        super(msg);
    }
}
