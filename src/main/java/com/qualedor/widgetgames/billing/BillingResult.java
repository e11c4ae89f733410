/*
 * Pairs a billing response code with a readable message and classifies the code as success or
 * failure.
 */
package com.qualedor.widgetgames.billing;

import kotlin.text.StringsKt;

public final class BillingResult
{
    private String message;
    private int response;

    public BillingResult(int response, String message)
    {
        this.response = response;
        // A blank or null message is replaced by the code's description; otherwise the description
        // is appended, giving "Item unavailable (response: <description>)".
        if (message == null || StringsKt.trim(message).toString().length() == 0)
        {
            this.message = PurchaseHelper.Companion.getResponseDesc(response);
        }
        else
        {
            this.message = message + " (response: " + PurchaseHelper.Companion.getResponseDesc(response) + ")";
        }
    }

    public final String
    getMessage()
    {
        return message;
    }

    public final int
    getResponse()
    {
        return response;
    }

    public final boolean
    isFailure()
    {
        // Any code other than the OK constant counts as a failure.
        return !isSuccess();
    }

    public final boolean
    isSuccess()
    {
        return response == PurchaseHelper.Companion.getBILLING_RESPONSE_RESULT_OK();
    }

    @Override
    public String
    toString()
    {
        return "IabResult: " + message;
    }
}
