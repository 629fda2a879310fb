/*
 * Holds whether the user is subscribed; false until set.
 */
package app.result.billing.state;

public class BillingState {
   public boolean subscribed = false;
}
