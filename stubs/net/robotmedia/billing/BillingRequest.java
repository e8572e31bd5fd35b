/*
 * Stand-in for the in-app billing library's request class (net.robotmedia.billing): only the
 * response code that the stand-in's purchase request answers with.
 */
package net.robotmedia.billing;

public abstract class BillingRequest
{
    public enum ResponseCode
    {
        RESULT_SERVICE_UNAVAILABLE
    }
}
