/*
 * Holds a referral reward eligibility flag together with a ReferralDiscount. The flag is a boxed
 * Boolean, so getEligibleForReward returns null rather than false when it was never set.
 */
package com.renvarel.hustle.Models;

public class ReferralCustomerModel {
    Boolean isEligibleForReward;
    ReferralDiscount referralDiscount;

    public ReferralDiscount getReferralDiscount() {
        return referralDiscount;
    }

    public void setReferralDiscount(ReferralDiscount referralDiscount) {
        this.referralDiscount = referralDiscount;
    }

    public Boolean getEligibleForReward() {
        return isEligibleForReward;
    }

    public void setEligibleForReward(Boolean eligibleForReward) {
        isEligibleForReward = eligibleForReward;
    }
}
