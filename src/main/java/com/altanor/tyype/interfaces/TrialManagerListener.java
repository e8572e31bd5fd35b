/*
 * Callbacks for a trial that has expired or whose check failed.
 */
package com.altanor.tyype.interfaces;

public interface TrialManagerListener
{
    public void trialExpired();
    public void trailCheckFailed();
}
