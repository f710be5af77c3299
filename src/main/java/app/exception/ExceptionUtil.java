/*
 * Reports whether a throwable, or any cause in its chain, is an Android
 * TransactionTooLargeException, following getCause recursively until it is null; a null argument
 * throws NullPointerException.
 */
package app.exception;

import android.os.TransactionTooLargeException;

/**
 * 异常工具
 */
public abstract class ExceptionUtil {

    /**
     * 是否大事务异常
     */
    public static final boolean isTransactionTooLarge(Throwable throwable) {
        return hasTransactionTooLargeCause(throwable);
    }

    /**
     * 递归检查异常及其原因链
     */
    private static final boolean hasTransactionTooLargeCause(Throwable throwable) {
        return throwable instanceof TransactionTooLargeException || ((null != (throwable = throwable.getCause())) && hasTransactionTooLargeCause(throwable));
    }

}
