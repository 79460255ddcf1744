package sg.gov.dalrolix.onemobileapp.transportClaim.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.leave.LeaveApi;
import sg.gov.dalrolix.core.leave.model.HrKioskOfficer;
import sg.gov.dalrolix.core.leave.model.OfficerDetail;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.onemobileapp.baseActivities.SearchBaseActivity;

/**
 * Approving-officer search of the HR kiosk transport form (DynamicFormFragment, request 147): the
 * typed text goes to the HR kiosk approving-officer search; tapping an officer returns RESULT_OK
 * with ao_firstname, ao_lastname, ao_email, ao_encryptedHrKioskUserId and ao_encryptedhrkioskperno.
 */
public class GenericSearchActivity extends SearchBaseActivity {
    private final List<OfficerDetail> officers = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    private final Observer officerObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            ObserverObject result = (ObserverObject) arg;
            if (result.getApiId() != LeaveApi.GET_AO.getValue() || !(result.getObjects()[0] instanceof HrKioskOfficer)) return;
            HrKioskOfficer found = (HrKioskOfficer) result.getObjects()[0];
            officers.clear();
            if (found.data != null && found.data.matches != null) officers.addAll(found.data.matches);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchVisible(true);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                OfficerDetail officer = officers.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(officer.firstname + " " + officer.lastname);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(officer.email);
                holder.itemView.setOnClickListener(v -> choose(officer));
            }

            @Override
            public int getItemCount() {
                return officers.size();
            }
        });
        ((ViewGroup) getMainContainer()).addView(list);
        RouteManager.getInstance().getLeaveManager().addObserver(officerObserver);
        setListener(new SearchActionListener() {
            @Override
            public void onQueryChanged(String query) {
                if (query.length() >= 2) RouteManager.getInstance().getLeaveManager().searchApprovingOfficers(query, 1);
            }

            @Override
            public void onSecondaryAction() {
            }

            @Override
            public void onPrimaryAction() {
                handleBack();
            }

            @Override
            public void onThirdAction() {
            }
        });
    }

    private void choose(OfficerDetail officer) {
        Intent data = new Intent();
        data.putExtra("ao_firstname", officer.firstname);
        data.putExtra("ao_lastname", officer.lastname);
        data.putExtra("ao_email", officer.email);
        data.putExtra("ao_encryptedHrKioskUserId", officer.id);
        data.putExtra("ao_encryptedhrkioskperno", officer.id);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        RouteManager.getInstance().getLeaveManager().deleteObserver(officerObserver);
        super.onDestroy();
    }
}
