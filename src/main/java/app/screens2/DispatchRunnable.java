/*
 * Builds the challenge list on a ChallengesFragment when kind is 0; other kinds do nothing. For
 * each ChallengeType in declaration order, it finds that type's UI data and state list in the
 * snapshot. It wraps the states as one section carrying the type's title, subtitle and a bundle
 * with the UI data. The sections then go into an adapter set on challengesList with a linear
 * layout.
 */
package app.screens2;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cybelio.homeworkouts.challenges.model.ChallengeUiData;
import com.home.workouts.professional.R;

import app.log.Log2;
import app.ui.viewholder.ChallengesHolder;
import app.challenge.data.ChallengeEntry;
import app.challenge.data.ChallengeSnapshot;
import app.challenge.data.ChallengeState;
import model.ChallengeType;
import ui.adapter.ItemWrapper;
import section.SectionData;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    ChallengesFragment fragment = (ChallengesFragment) this.target;
                    ChallengeSnapshot snapshot = (ChallengeSnapshot) this.argument;
                    LinkedList sections = new LinkedList<>();
                    // Section order follows ChallengeType.values(), not the order of the
                    // snapshot's entries.
                    for (ChallengeType type : ChallengeType.values()) {
                        Iterator<ChallengeEntry> uiIterator = snapshot.entries.iterator();
                        ChallengeUiData uiData;
                        // Linear scan for the entry whose UI data has this type. If none matches,
                        // the dump is logged and a default ChallengeUiData for the type is used,
                        // so the section still appears.
                        do {
                            if (!uiIterator.hasNext()) {
                                Log2.error("Failed to retrieve challenge UI data. Dump: " + snapshot.toString());
                                uiData = new ChallengeUiData(type);
                                break;
                            }
                            uiData = uiIterator.next().uiData;
                        } while (uiData.challengeType != type);
                        // A second scan with a fresh iterator finds the states. If no entry
                        // matches, the section gets an empty list.
                        Iterator<ChallengeEntry> stateIterator = snapshot.entries.iterator();
                        List<ChallengeState> states;
                        while (true) {
                            if (!stateIterator.hasNext()) {
                                Log2.error("Failed to retrieve challenge wrapper list. Dump: " + snapshot.toString());
                                states = new LinkedList<>();
                                break;
                            }
                            ChallengeEntry entry = stateIterator.next();
                            // entry.uiData is dereferenced without a check; ChallengeObserver
                            // posts this runnable only after finding UI data on every entry.
                            if (entry.uiData.challengeType == type) {
                                states = entry.states;
                                break;
                            }
                        }
                        Log2.infoFormatted("Wrappers size: %d, UI data: %s", states.size(),
                                uiData.toString());
                        Bundle arguments = new Bundle();
                        // The UI data travels to the section in its arguments bundle, keyed by
                        // ChallengeUiData's canonical class name.
                        arguments.putParcelable(ChallengeUiData.class.getCanonicalName(), uiData);
                        LinkedList sectionData = ItemWrapper.wrapAll(40, states);
                        // States are wrapped with item type 40, and each section uses type 10,
                        // which matches the ChallengesHolder registry below.
                        sections.add(new SectionData(sectionData,
                                10, type.getTitle(), type.getSubTitle(), arguments));
                    }
                    ViewHolderRegistry registry = ViewHolderRegistry.of(
                            10,
                            ChallengesHolder.class,
                            R.layout.recycle_challenge_collection
                    );
                    ItemAdapter adapter = new ItemAdapter<>(fragment.getActivity(), sections, registry);
                    // A new LinearLayoutManager is set on each run, before the adapter.
                    fragment.challengesList.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
                    fragment.challengesList.setAdapter(adapter);
                    return;
                }
        }
    }

}
