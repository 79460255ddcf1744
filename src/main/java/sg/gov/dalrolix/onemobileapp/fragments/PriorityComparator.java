/*
 * Orders ACLModel entries by ascending priorities, so lower values sort first; Integer.compare
 * avoids subtraction overflow.
 */
package sg.gov.dalrolix.onemobileapp.fragments;

import java.util.Comparator;

import sg.gov.dalrolix.core.ACL.model.ACLModel;

class PriorityComparator implements Comparator<ACLModel> {
    PriorityComparator(TransactionFragment fragment) {}

    @Override
    public int compare(ACLModel a, ACLModel b) {
        return Integer.compare(a.priorities,b.priorities);
    }
}
