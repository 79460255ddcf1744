package sg.gov.dalrolix.onemobileapp.dental.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.common.model.DentalBillDisplay;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RecordsBaseFragment;
import sg.gov.digitalworkplace.R;

/** The dental bills list: clinic, receipt date, receipt number and status per bill. */
public class DentalBillTransactionFragment extends RecordsBaseFragment {

    private CommonStatusEnum.STATUS status;
    private String title;
    private final ArrayList<DentalBillDisplay> bills = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public void configure(CommonStatusEnum.STATUS status, String title, ArrayList<DentalBillDisplay> bills) {
        this.status = status;
        this.title = title;
        this.bills.clear();
        this.bills.addAll(bills);
    }

    public void updateBills(ArrayList<DentalBillDisplay> bills) {
        this.bills.clear();
        this.bills.addAll(bills);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getRecordTitle() {
        return title;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_transactions, container, false);
        view.findViewById(R.id.swRefresh).setEnabled(false);
        RecyclerView list = view.findViewById(R.id.rvTransaction);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_medical_claim_transaction2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                DentalBillDisplay bill = bills.get(position);
                View row = holder.itemView;
                ((TextView) row.findViewById(R.id.tv_title)).setText(bill.clinicname);
                ((TextView) row.findViewById(R.id.tv_date)).setText(bill.receiptdate);
                ((TextView) row.findViewById(R.id.tv_receipt_amount)).setText(bill.receiptno);
                ((TextView) row.findViewById(R.id.tv_claim_amount)).setText(bill.amtdue);
                ((TextView) row.findViewById(R.id.tv_status)).setText(bill.clstat);
            }

            @Override
            public int getItemCount() {
                return bills.size();
            }
        };
        list.setAdapter(adapter);
        return view;
    }
}
