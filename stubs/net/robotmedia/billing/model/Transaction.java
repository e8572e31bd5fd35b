/*
 * Stand-in for the in-app billing library's transaction model (net.robotmedia.billing): the
 * purchase states that a transaction can report.
 */
package net.robotmedia.billing.model;

public class Transaction
{
    public enum PurchaseState
    {
        PURCHASED, CANCELLED, REFUNDED
    }
}
