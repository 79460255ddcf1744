/*
 * Presents a bottom-sheet list for choosing the fare of a transport claim: either an amount typed
 * into a fare input row or one of the supplied transit routes, where each route row shows up to
 * five legs with icons and a fee. setRoutes or updateRoutes rebuild the shared routes list. The
 * input row always comes first, the caller's non-empty rows follow, and an empty placeholder row
 * is added when none were given. RouteAdapter picks each row's layout from the type of its first
 * RouteModel. Taps on rows, radio buttons or the fare field update selectedIndex and selectedFare
 * and rebind the whole list, and tapping done hands both to the listener. setRoutes does not
 * notify the adapter, so once the view exists updateRoutes is the call that refreshes the list.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemap.onemap.Model.RouteModel;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.SupportUtils;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransportClaimActivity;

public class RouteSelectionFragment extends Fragment {

    /**
     * Called when done is tapped with the position of the chosen row in the rebuilt list, where 0
     * is the input row, and with selectedFare, which is the fare currently chosen and not
     * necessarily the default.
     */
    public interface RouteSelectionListener {
        void onRouteSelected(int routeIndex, String defaultFare);
    }

    /**
     * Rows of the list, each a list of RouteModel legs; the first leg's type decides the row
     * layout. Shared by the rebuild methods, the adapter and every click handler.
     */
    private List<List<RouteModel>> routes = new ArrayList<>();
    private RouteAdapter adapter;
    /**
     * Position in routes of the chosen row; each bind compares it with the adapter position to set
     * the radio state.
     */
    private int selectedIndex = 0;
    /**
     * Fare reported to the listener. It is set from a route row's first leg or from the typed
     * amount, or reset to defaultFare.
     */
    private String selectedFare = "0.00";
    /**
     * Amount the input row falls back to whenever it becomes selected again.
     */
    private String defaultFare = "0.00";
    /**
     * Static, so one monitor is shared by every instance of the fragment; both rebuild methods
     * take it in addition to their own instance lock.
     */
    private static final Object lock = 10;
    @BindView(R.id.rv_route)
    RecyclerView rvRoute;

    @BindView(R.id.tDone)
    TextView tDone;

    @BindView(R.id.tv_empty_text)
    TextView tvEmpty;


    /**
     * Set only by setRoutes, and updateRoutes keeps the previous one; while it is null,
     * closeBottomSheetDialog skips the callback.
     */
    private RouteSelectionListener listener;

    /**
     * Keeps only the first row whose first leg has type 100 and removes each later one in place,
     * skipping rows with no legs. Example: row types [100, 101, 100, 101] reach a count of two at
     * i = 2, that row is removed, and i is stepped back so the 101 that shifted into index 2 is
     * still checked, leaving [100, 101, 101]. An exception for one row is printed and the scan
     * moves on to the next.
     */
    private synchronized void removeDuplicateInputRows() {
        try {
            int inputRowCount = 0;
            int inputRowIndex = -1;

            if (routes != null && routes.size() != 0) {
                for (int i = 0; i < routes.size(); i++) {
                    try {
                        List<RouteModel> x = routes.get(i);
                        if (x.size() != 0) {
                            RouteModel y = x.get(0);
                            if (y.type == 100) {
                                inputRowCount++;
                                inputRowIndex = i;
                            }

                            if (inputRowCount > 1) {
                                //more than one input row: remove the last one found
                                routes.remove(inputRowIndex);
                                inputRowCount--;
                                i--;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_bottom_selection_dialog, container, false);
        AppUtils.trackScreenDeprecated((BaseActivity) getActivity(), "FormTransportClaim_SelectBusMRTFareView");

        // Binding first gives tDone its click handler; rvRoute is then looked up again by the same
        // id in the same view, so it is the same RecyclerView.
        ButterKnife.bind(this, contentView);
        // The new adapter reads the routes field directly, so rows set by setRoutes before the
        // view existed appear here without a separate notify.
        adapter = new RouteAdapter();
        rvRoute = contentView.findViewById(R.id.rv_route);

        rvRoute.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRoute.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_animation);
        contentView.startAnimation(slideUpAnimation);

        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any keyboard the fare row opened so that it does not stay up after the sheet
        // leaves.
        SupportUtils.hideKeyboard(getContext(), getView());

    }


    /**
     * Wired to the tDone view by RouteSelectionFragment_ViewBinding. It reports the selection
     * first, then asks a TransportClaimActivity host to clear its route selection; any other host
     * gets only the callback.
     */
    @OnClick
    public void closeBottomSheetDialog() {
        if (listener != null)
            listener.onRouteSelected(selectedIndex, selectedFare);

        androidx.fragment.app.FragmentActivity oParent = getActivity();
        if (oParent instanceof TransportClaimActivity) {
            ((TransportClaimActivity) oParent).clearRouteSelection();
        }

    }

    /**
     * Replaces the rows with an input row, prefilled with defaultFare only when selectedRoute is
     * 0, followed by every non-null, non-empty caller row in order, added by reference.
     * selectedRoute is kept as an index into the rebuilt list, so caller row 1 sits at position 2
     * when no rows were skipped. Returns this for chaining. An exception is printed and leaves
     * whatever was rebuilt so far.
     */
    public synchronized Fragment setRoutes(List<List<RouteModel>> routes, int selectedRoute, String defaultFare, RouteSelectionListener listener) {
        try {
            synchronized (lock) {
                this.routes.clear();
                this.listener = listener;
                this.selectedFare = defaultFare;
                this.defaultFare = defaultFare;

                // The else branch builds the input row through the two-argument constructor
                // instead of copying defaultFare into it.
                List<RouteModel> rowToAdd = new ArrayList<>();
                RouteModel item = new RouteModel();
                if (selectedRoute == 0) {
                    item.type = 100;
                    item.fare = defaultFare; //set default value
                    rowToAdd.add(item);
                } else {
                    rowToAdd.add(new RouteModel(100, ""));
                }
                this.routes.add(rowToAdd);

                for (int i = 0; i < routes.size(); i++) {
                    if (routes.get(i) != null && routes.get(i).size() > 0)
                        this.routes.add(routes.get(i));
                }

                // This tests the caller's list, not the rebuilt one, so a caller list holding only
                // null or empty rows gets no placeholder and keeps selectedRoute.
                if (routes.size() == 0) {
                    this.selectedIndex = 0;
                    List<RouteModel> rowToAdd2 = new ArrayList<>();
                    rowToAdd2.add(new RouteModel(200, ""));
                    this.routes.add(rowToAdd2);
                } else {
                    this.selectedIndex = selectedRoute;
                }

                // Runs after the caller rows are copied because those may also start with a type
                // 100 leg; the input row built above always comes first and survives.
                removeDuplicateInputRows();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return this;
    }

    /**
     * Same rebuild as setRoutes, but it keeps the existing listener and refreshes the adapter once
     * the view exists.
     */
    public synchronized void updateRoutes(List<List<RouteModel>> routes, int selectedRoute, String defaultFare) {
        try {
            synchronized (lock) {
                this.routes.clear();
                this.selectedFare = defaultFare;
                this.defaultFare = defaultFare;

                List<RouteModel> rowToAdd = new ArrayList<>();
                RouteModel item = new RouteModel();
                if (selectedRoute == 0) {
                    item.type = 100;
                    item.fare = defaultFare; //set default value
                    rowToAdd.add(item);
                } else {
                    rowToAdd.add(new RouteModel(100, ""));
                }
                this.routes.add(rowToAdd);

                for (int i = 0; i < routes.size(); i++) {
                    if (routes.get(i) != null && routes.get(i).size() > 0)
                        this.routes.add(routes.get(i));
                }

                if (routes.size() == 0) {
                    this.selectedIndex = 0;
                    List<RouteModel> rowToAdd2 = new ArrayList<>();
                    rowToAdd2.add(new RouteModel(200, ""));
                    this.routes.add(rowToAdd2);
                } else {
                    this.selectedIndex = selectedRoute;
                }

                // The adapter is null before onCreateView, where a new adapter picks the rows up
                // itself.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                removeDuplicateInputRows();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps each row to one of three layouts and binds it from the fragment's shared state; each
     * click handler calls notifyDataSetChanged, so all visible rows rebind on every selection
     * change.
     */
    private class RouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            if (routes != null) {
                return routes.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            try {
                if (routes != null && routes.get(position).size() > 0) {
                    // 100: fare input row, 101: transit route row, 200: empty row
                    if (routes.get(position).get(0).type == 100) {
                        return 100;
                    } else if (routes.get(position).get(0).type == 101) {
                        return 101;
                    } else {
                        return 200;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return 200;
        }


        /**
         * Writes value into text slot childRouteIndex, 0 to 4, and shows it; other indices are
         * ignored, so legs displayed after the fifth get no text.
         */
        public void bindRouteText(int childRouteIndex, RecyclerView.ViewHolder holder, String value) {

            try {
                switch (childRouteIndex) {
                    case 0:
                        try {
                            ((RouteViewHolder) holder).routeText1.setText(value);
                            ((RouteViewHolder) holder).routeText1.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            ((RouteViewHolder) holder).routeText2.setText(value);
                            ((RouteViewHolder) holder).routeText2.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            ((RouteViewHolder) holder).routeText3.setText(value);
                            ((RouteViewHolder) holder).routeText3.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            ((RouteViewHolder) holder).routeText4.setText(value);
                            ((RouteViewHolder) holder).routeText4.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            ((RouteViewHolder) holder).routeText5.setText(value);
                            ((RouteViewHolder) holder).routeText5.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Icon counterpart of bindRouteText with the same five slots; indices beyond them are
         * dropped.
         */
        public void bindRouteIcon(int childRouteIndex, RecyclerView.ViewHolder holder, Drawable db) {
            try {
                switch (childRouteIndex) {
                    case 0:
                        try {
                            ((RouteViewHolder) holder).routeIcon1.setImageDrawable(db);
                            ((RouteViewHolder) holder).routeIcon1.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            ((RouteViewHolder) holder).routeIcon2.setImageDrawable(db);
                            ((RouteViewHolder) holder).routeIcon2.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            ((RouteViewHolder) holder).routeIcon3.setImageDrawable(db);
                            ((RouteViewHolder) holder).routeIcon3.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            ((RouteViewHolder) holder).routeIcon4.setImageDrawable(db);
                            ((RouteViewHolder) holder).routeIcon4.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            ((RouteViewHolder) holder).routeIcon5.setImageDrawable(db);
                            ((RouteViewHolder) holder).routeIcon5.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {

                if (routes != null) {
                    // Holders are recycled, so every slot is hidden first; otherwise slots filled
                    // for an earlier, longer row would stay visible.
                    if (holder instanceof RouteViewHolder) {
                        //reset all
                        ((RouteViewHolder) holder).routeIcon1.setVisibility(View.GONE);
                        ((RouteViewHolder) holder).routeIcon2.setVisibility(View.GONE);
                        ((RouteViewHolder) holder).routeIcon3.setVisibility(View.GONE);
                        ((RouteViewHolder) holder).routeIcon4.setVisibility(View.GONE);
                        ((RouteViewHolder) holder).routeIcon5.setVisibility(View.GONE);
                        ((RouteViewHolder) holder).routeText1.setVisibility(View.GONE);
                        ((RouteViewHolder) holder).routeText2.setVisibility(View.GONE);
                        ((RouteViewHolder) holder).routeText3.setVisibility(View.GONE);
                        ((RouteViewHolder) holder).routeText4.setVisibility(View.GONE);
                        ((RouteViewHolder) holder).routeText5.setVisibility(View.GONE);
                        ((RouteViewHolder) holder).feeText.setVisibility(View.GONE);

                        // Counts the legs actually displayed so they fill slots without gaps; it
                        // falls behind i once a leg is skipped.
                        int routeIndex = 0;

                        for (int i = 0; i < routes.get(position).size(); i++) {

                            RouteModel route = routes.get(position).get(i);

                            // Legs whose fare is "info unavailable" or "0", in any case, are
                            // skipped. The item is hidden only while no leg has been displayed,
                            // and a later displayed leg makes it visible again. Example: legs BUS
                            // 1.20, SUBWAY 0 and SUBWAY EW 1.50 put bus text and icon in slot 0,
                            // skip the second leg and put the EW icon in slot 1.
                            if (!(route.fare.equalsIgnoreCase("info unavailable") || route.fare.equalsIgnoreCase("0"))) {
                                ((RouteViewHolder) holder).routeItemView.setVisibility(View.VISIBLE);

                                // Bus legs get route text and an icon. Subway legs get only an
                                // icon chosen by line id, and an unmatched id such as BP leaves
                                // the icon hidden. Any other mode gets neither but still takes a
                                // slot and sets the fee.
                                if (route.mode.equalsIgnoreCase("BUS")) {
                                    bindRouteText(routeIndex, holder, route.route);
                                    bindRouteIcon(routeIndex, holder, getResources().getDrawable(R.drawable.icon_bus));
                                } else if (route.mode.equalsIgnoreCase("SUBWAY")) {
                                    if (route.routeId.equalsIgnoreCase("NS"))
                                        bindRouteIcon(routeIndex, holder, getResources().getDrawable(R.drawable.icon_mrt_northsouth));
                                    else if (route.routeId.equalsIgnoreCase("CC"))
                                        bindRouteIcon(routeIndex, holder, getResources().getDrawable(R.drawable.icon_mrt_circle));
                                    else if (route.routeId.equalsIgnoreCase("NE"))
                                        bindRouteIcon(routeIndex, holder, getResources().getDrawable(R.drawable.icon_mrt_northeast));
                                    else if (route.routeId.equalsIgnoreCase("DT"))
                                        bindRouteIcon(routeIndex, holder, getResources().getDrawable(R.drawable.icon_mrt_downtown));
                                    else if (route.routeId.equalsIgnoreCase("EW"))
                                        bindRouteIcon(routeIndex, holder, getResources().getDrawable(R.drawable.icon_mrt_eastwest));
                                    else if (route.routeId.equalsIgnoreCase("TL"))
                                        bindRouteIcon(routeIndex, holder, getResources().getDrawable(R.drawable.icon_mrt_thomson));
                                    else if (route.routeId.equalsIgnoreCase("BP"))
                                        ; //no icon for this line
                                }

                                ((RouteViewHolder) holder).feeText.setText("$" + route.fare);
                                ((RouteViewHolder) holder).feeText.setVisibility(View.VISIBLE);
                                ((RouteViewHolder) holder).radioButton.setVisibility(View.VISIBLE);

                                // Advances only after a displayed leg. The fee text is rewritten
                                // for each displayed leg, so the row ends showing the fare of the
                                // last one.
                                routeIndex++;
                            } else if (routeIndex == 0) {
                                ((RouteViewHolder) holder).routeItemView.setVisibility(View.GONE);
                            }


                        }
                        ((RouteViewHolder) holder).radioButton.setSelected(selectedIndex == position);
                    } else if (holder instanceof InputViewHolder) {

                        // Read before the radio state changes so the code below can tell a newly
                        // selected row from a refresh of one already selected.
                        boolean wasSelected = ((InputViewHolder) holder).radioButton.isSelected();
                        ((InputViewHolder) holder).radioButton.setSelected(selectedIndex == position);
                        // Each rebind of the selected input row reopens the keyboard and focuses
                        // the field. At position 0 it writes selectedFare back into the field, reset
                        // to defaultFare only when the row has just become selected, so a refresh
                        // keeps a fare typed there.
                        if (selectedIndex == position) {
                            SupportUtils.showKeyboard(getActivity(), ((InputViewHolder) holder).fareInput);
                            ((InputViewHolder) holder).fareInput.requestFocus();

                            if (position == 0) {
                                if (!wasSelected)
                                    selectedFare = defaultFare;
                                ((InputViewHolder) holder).fareInput.setText(getString(R.string.dollar) + selectedFare);
                            }
                        }
                    } else if (holder instanceof EmptyViewHolder) {
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


            // An unknown view type falls back to the empty layout, so a holder is always returned.
            if (viewType == 101) {
                View routeView = getLayoutInflater().inflate(R.layout.public_route_item, parent, false);
                return new RouteViewHolder(routeView);
            } else if (viewType == 100) {
                View inputView = getLayoutInflater().inflate(R.layout.public_route_input_item, parent, false);
                return new InputViewHolder(inputView);
            } else if (viewType == 200) {
                View emptyView = getLayoutInflater().inflate(R.layout.public_route_empty_item, parent, false);
                return new EmptyViewHolder(emptyView);
            }

            View routeView = getLayoutInflater().inflate(R.layout.public_route_empty_item, parent, false);
            return new EmptyViewHolder(routeView);
        }

    }

    /**
     * Route row: a tap on the row or on its radio button selects this position and takes the first
     * leg's fare as selectedFare.
     */
    class RouteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageButton radioButton;
        private ImageView routeIcon1, routeIcon2, routeIcon3, routeIcon4, routeIcon5;
        private TextView routeText1, routeText2, routeText3, routeText4, routeText5, feeText;
        private LinearLayout routeItemView;


        RouteViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            //find views
            routeItemView = itemView.findViewById(R.id.route_item_view);
            radioButton = itemView.findViewById(R.id.img_radio_button);
            routeIcon1 = itemView.findViewById(R.id.img_route_1);
            routeIcon2 = itemView.findViewById(R.id.img_route_2);
            routeIcon3 = itemView.findViewById(R.id.img_route_3);
            routeIcon4 = itemView.findViewById(R.id.img_route_4);
            routeIcon5 = itemView.findViewById(R.id.img_route_5);
            routeText1 = itemView.findViewById(R.id.tv_route_1);
            routeText2 = itemView.findViewById(R.id.tv_route_2);
            routeText3 = itemView.findViewById(R.id.tv_route_3);
            routeText4 = itemView.findViewById(R.id.tv_route_4);
            routeText5 = itemView.findViewById(R.id.tv_route_5);
            feeText = itemView.findViewById(R.id.tv_route_fee);

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full refresh also rebinds the input row as unselected, and the keyboard
                    // opened for it is hidden below.
                    selectedIndex = getAdapterPosition();
                    adapter.notifyDataSetChanged();

                    // Taken from the row's first leg, even when that leg was hidden for an
                    // unavailable or zero fare.
                    selectedFare = routes.get(getPosition()).get(0).fare;

                    SupportUtils.hideKeyboard(getActivity(), getView());
                }
            });
        }

        @Override
        public void onClick(View v) {
            selectedIndex = getAdapterPosition();
            adapter.notifyDataSetChanged();
            selectedFare = routes.get(selectedIndex).get(0).fare;

            SupportUtils.hideKeyboard(getActivity(), getView());
        }

    }

    /**
     * Fare input row: its field reformats each edit as an amount in cents, and taps on the row,
     * the radio button or the field select this position.
     */
    class InputViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageButton radioButton;
        private EditText fareInput;

        InputViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            //find view
            radioButton = itemView.findViewById(R.id.img_radio_button);
            fareInput = itemView.findViewById(R.id.et_input_fare);

            // Does not set selectedFare itself; the rebind at position 0 resets it to defaultFare
            // when the row was not selected before.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = getAdapterPosition();
                    adapter.notifyDataSetChanged();

                    SupportUtils.showKeyboard(getActivity(), fareInput);
                }
            });

            // Prefills the field before any TextWatcher is attached, so this first text is not
            // reparsed as cents; later setText calls from the bind do pass through the watcher.
            if (selectedIndex == 0) {
                selectedFare = defaultFare;
                fareInput.setText(getString(R.string.dollar) + selectedFare);
            }

            fareInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {

                        // Detaches while rewriting the text so that setText below does not
                        // re-enter this method; finally reattaches it on every path, including the
                        // early return and exceptions.
                        fareInput.removeTextChangedListener(this);

                        // Drops separators and every other non-digit, so the digits are read as a
                        // count of cents. Example: with 1.20 shown, typing 5 gives 1205 and then
                        // 12.05; deleting the last digit of 1.20 gives 12 and then 0.12.
                        String inputed = charSequence.toString()
                                .trim()
                                .replaceAll("[,.]", "")
                                .toString()
                                .replaceAll("[^0-9.]", "");

                        // A cleared field becomes zero instead of failing to parse.
                        if (inputed.equalsIgnoreCase("")) {
                            inputed = "0.00";
                        }

                        double fare = Double.parseDouble(inputed);
                        // Formatting uses the US locale, so 123456 cents becomes 1,234.56
                        // after the symbol is stripped, and
                        // selectedFare then holds that text with the grouping comma.
                        String formatted = NumberFormat.getCurrencyInstance(Locale.US).format((fare / 100)).toString();
                        // Strips the currency symbol but keeps digits, the decimal point and
                        // grouping commas.
                        formatted = formatted.replaceAll("[^0-9.,]", "");

                        fareInput.setText(getString(R.string.dollar) + formatted);
                        // Puts the cursor formatted.length() + 1 characters in, which is the end
                        // of the text when the dollar prefix is one character.
                        fareInput.setSelection(formatted.length() + 1);


                        // The field has already been reset to zero above, but an empty edit leaves
                        // selectedFare at its previous value.
                        if (charSequence == null || charSequence.length() == 0) {
                            return;
                        }

                        selectedFare = formatted.toString();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        fareInput.addTextChangedListener(this);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // Returns false so the EditText still handles the touch itself, placing the cursor and
            // taking focus; selection updates once, on release.
            fareInput.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    selectedIndex = getAdapterPosition();
                    adapter.notifyDataSetChanged();
                }
                return false;
            });
        }

        @Override
        public void onClick(View v) {
            // The refresh rebinds this row as selected, which opens the keyboard, and the field
            // then takes focus.
            selectedIndex = getAdapterPosition();
            adapter.notifyDataSetChanged();

            fareInput.requestFocus();
        }
    }

    /**
     * Placeholder row shown when no routes were supplied; tapping it changes no selection.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        EmptyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
        }
    }

}
