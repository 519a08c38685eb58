/*
 * Sorts recent contacts for display. The lowest bit of each contact's tag is compared first, and
 * when the bits match the contact time is compared so that larger times come first.
 */
package com.ixvelor.sfim.main.fragment;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Comparator;

// Contacts with the lowest tag bit set come first, then the newest ones
final class RecentContactComparator implements Comparator {
    RecentContactComparator() {
    }

    public final int compare(Object first, Object second) {
        RecentContact firstContact = (RecentContact) first;
        RecentContact secondContact = (RecentContact) second;
        int sign = (int) ((firstContact.getTag() & 1L) - (secondContact.getTag() & 1L));

        if (sign != 0) {
            // Example: the first tag is 0 and the second is 1, so sign is -1 and 1 is returned,
            // which puts the tagged second contact ahead.
            return sign <= 0 ? 1 : -1;
        } else {
            long timediff = firstContact.getTime() - secondContact.getTime();
            return timediff == 0L ? 0 : timediff <= 0L ? 1 : -1;
        }
    }
}
