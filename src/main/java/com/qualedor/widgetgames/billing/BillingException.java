/*
 * An exception that carries a BillingResult, whose combined message becomes the exception message.
 * The constructors that take a response code and message build that result, so getResult returns
 * one for them.
 */
package com.qualedor.widgetgames.billing;

public final class BillingException extends Exception
{
    private BillingResult result;

    public BillingException(BillingResult result, Exception cause)
    {
        super(result.getMessage(), cause);
        this.result = result;
    }

    public BillingException(int response, String message)
    {
        this(new BillingResult(response, message), null);
    }

    public BillingException(int response, String message, Exception cause)
    {
        this(new BillingResult(response, message), cause);
    }

    public final BillingResult
    getResult()
    {
        return result;
    }
}
