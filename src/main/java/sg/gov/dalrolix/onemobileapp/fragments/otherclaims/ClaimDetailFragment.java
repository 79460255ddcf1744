/*
 * Shows one submitted claim, read from the intent given to withIntent, which must be set before
 * onActivityCreated runs. Status decides the status colour, whether the claim amount shows, and
 * which payment and feedback rows are visible. After the photo grid's first layout, it adds one
 * placeholder image per image id in a three-column grid, then fetches thumbnails by claim id. The
 * callback writes each thumbnail into the grid child at the same index as its id, and tapping a
 * placeholder opens the full image.
 */
package sg.gov.dalrolix.onemobileapp.fragments.otherclaims;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.commons.ImageActivity;
import sg.gov.dalrolix.onemobileapp.activities.otherclaims.ClaimDetailActivity;
import sg.gov.dalrolix.onemobileapp.datalayer.ApiInterface;
import sg.gov.dalrolix.onemobileapp.datalayer.RetrofitClientFactory;
import sg.gov.dalrolix.onemobileapp.datalayer.WeakRefResponseCallback;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.ClaimImage;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.GetClaimResponse;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirBaseResponse;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.DimensionUtils;
import sg.gov.dalrolix.onemobileapp.util2.FormViewBuilder;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class ClaimDetailFragment extends Fragment {
	private static final String TAG = ClaimDetailFragment.class.getSimpleName();

	/**
	 * Read once in onActivityCreated; when it or its extras are null, every claim field stays at
	 * its default.
	 */
	private Intent intent;
	private String claimId, categoryName, receiptDate, receiptNumber,
			receiptAmount, gst, reason, status, remarks, feedbackRemarks, paymentDate;
	/**
	 * The order of these ids fixes the grid order: child i of photoGrid always shows imageIds[i].
	 */
	private long[] imageIds;
	private View divider;
	private float feedbackAmountPaid;
	private GridLayout photoGrid;
	private int imageSize;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_claim_detail, container, false);
		return view;
	}

	/**
	 * Returns this so it can be chained after construction.
	 */
	public ClaimDetailFragment withIntent(Intent intent) {
		this.intent = intent;
		return this;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() is usable here because onCreateView has already returned the inflated layout.
		final TextView tStatus = (TextView) getView().findViewById(R.id.tStatus);
		final TextView tClaimAmount = (TextView) getView().findViewById(R.id.tClaimAmount);
		final TextView tCategory = (TextView) getView().findViewById(R.id.tCategory);
		final TextView tDate = (TextView) getView().findViewById(R.id.tDate);
		final TextView tReason = (TextView) getView().findViewById(R.id.tReason);
		final TextView tReceiptNumber = (TextView) getView().findViewById(R.id.tReceiptNumber);
		final TextView tReceiptAmount = (TextView) getView().findViewById(R.id.tReceiptAmount);
		final TextView tGST = (TextView) getView().findViewById(R.id.tGst);
		final TextView tRemarksLabel = (TextView) getView().findViewById(R.id.tRemarksLabel);
		final TextView tRemarks = (TextView) getView().findViewById(R.id.tRemarks);
		photoGrid = (GridLayout) getView().findViewById(R.id.glPhotos);
		final TextView tPaymentAmtLabel = (TextView) getView().findViewById(R.id.tPaymentAmtLabel);
		final TextView tPaymentAmt = (TextView) getView().findViewById(R.id.tPaymentAmt);
		final TextView tPaymentDateLabel = (TextView) getView().findViewById(R.id.tPaymentDateLabel);
		final TextView tPaymentDate = (TextView) getView().findViewById(R.id.tPaymentDate);
		final TextView tFeedbackLabel = (TextView) getView().findViewById(R.id.tFeedbackLabel);
		final TextView tFeedback = (TextView) getView().findViewById(R.id.tFeedback);
		divider = getView().findViewById(R.id.line);
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				this.claimId = extras.getString("claimId");
				this.categoryName = extras.getString("categoryName");
				this.imageIds = extras.getLongArray("imageIdList");
				this.receiptDate = extras.getString("receiptDate");
				this.receiptNumber = extras.getString("receiptNumber");
				this.receiptAmount = extras.getString("receiptAmount");
				this.gst = extras.getString("gst");
				this.reason = extras.getString("reason");
				this.status = extras.getString("status");

				// Only the text of the first remarks element is used; an empty text hides both the
				// label and the value, and with no such element both keep their layout defaults.
				Element additInfo = FormViewBuilder.parseXml(
						intent.getStringExtra("additionalInfo"));
				if (additInfo != null) {
					NodeList nodelist = additInfo.getElementsByTagName("remarks");
					if (nodelist.getLength() > 0) {
						this.remarks = nodelist.item(0).getTextContent();
						if (TextUtils.isEmpty(remarks)) {
							tRemarksLabel.setVisibility(View.GONE);
							tRemarks.setVisibility(View.GONE);
						} else {
							tRemarks.setText(remarks);
						}
					}
				}

				this.feedbackRemarks = extras.getString("feedbackRemarks");
				// Bundle.getFloat gives 0.0 when the key is absent.
				this.feedbackAmountPaid = extras.getFloat("feedbackAmountPaid");
				this.paymentDate = extras.getString("paymentDate");
			}
		}
		// Any exception in this block, such as a null status reaching toUpperCase, is logged and
		// finishes the host activity; the grid listener below is still registered.
		try {
			String SGD = getString(R.string.singapore_dollar);
			tStatus.setText(status.toUpperCase());

			// The currency string and amount are joined with no space, so a receiptAmount of
			// "12.50" is shown as the currency string followed directly by 12.50.
			String formattedAmount = SGD + receiptAmount;
			int statusColor;
			// Status is compared ignoring case; only "paid" shows the claim amount, and INVISIBLE
			// hides it in the other branches while keeping its space in the layout.
			if ("paid".equalsIgnoreCase(status)) {
				statusColor = R.color.yay;
				tClaimAmount.setText(formattedAmount);
				tClaimAmount.setVisibility(View.VISIBLE);
			} else if ("Selected for Audit".equalsIgnoreCase(status) ||
					"withdrawn".equalsIgnoreCase(status) ||
					"rejected".equalsIgnoreCase(status)) {
				statusColor = R.color.colorRedText;
				tClaimAmount.setVisibility(View.INVISIBLE);
			} else if ("submitted".equalsIgnoreCase(status)) {
				statusColor = R.color.colorSunkiss;
				tClaimAmount.setVisibility(View.INVISIBLE);
			} else {
				statusColor = R.color.colorGrayDark4;
				tClaimAmount.setVisibility(View.INVISIBLE);
			}
			tStatus.setTextColor(getResources().getColor(statusColor));
			tCategory.setText(categoryName);
			// The pattern gives a short weekday, a two-digit day, a short month name and a
			// four-digit year.
			tDate.setText(AppUtils.reformatIsoDate(receiptDate, "EE, dd MMM yyyy"));
			if (TextUtils.isEmpty(reason)) {
				tReason.setVisibility(View.GONE);
			} else {
				tReason.setText(reason);
			}
			tReceiptNumber.setText(receiptNumber);
			tReceiptAmount.setText(formattedAmount);
			// Boolean.valueOf is true only for "true" in any case, so null or any other text shows
			// "No".
			tGST.setText(Boolean.valueOf(gst) ? "Yes" : "No");

			// A paid claim shows the payment and feedback rows; a rejected one shows only
			// feedback; every other status hides them all.
			if ("paid".equalsIgnoreCase(status)) {
				divider.setVisibility(View.VISIBLE);
				tPaymentAmtLabel.setVisibility(View.VISIBLE);
				tPaymentAmt.setVisibility(View.VISIBLE);
				tPaymentDateLabel.setVisibility(View.VISIBLE);
				tPaymentDate.setVisibility(View.VISIBLE);
				tFeedbackLabel.setVisibility(View.VISIBLE);
				tFeedback.setVisibility(View.VISIBLE);

				// Joining a float gives its shortest form, so 12.5f appears as 12.5 with no
				// trailing zero.
				tPaymentAmt.setText(SGD + feedbackAmountPaid);
				tPaymentDate.setText(AppUtils.formatIsoDateTimeToDate(paymentDate));
				tFeedback.setText(feedbackRemarks);
			} else if (!"rejected".equalsIgnoreCase(status)) {
				divider.setVisibility(View.GONE);
				tPaymentAmtLabel.setVisibility(View.GONE);
				tPaymentAmt.setVisibility(View.GONE);
				tPaymentDateLabel.setVisibility(View.GONE);
				tPaymentDate.setVisibility(View.GONE);
				tFeedbackLabel.setVisibility(View.GONE);
				tFeedback.setVisibility(View.GONE);
			} else {

				divider.setVisibility(View.GONE);
				tPaymentAmtLabel.setVisibility(View.GONE);
				tPaymentAmt.setVisibility(View.GONE);
				tPaymentDateLabel.setVisibility(View.GONE);
				tPaymentDate.setVisibility(View.GONE);
				tFeedbackLabel.setVisibility(View.VISIBLE);
				tFeedback.setVisibility(View.VISIBLE);
				tFeedback.setText(feedbackRemarks);
			}
		} catch (Exception e) {
			Log.e(TAG, "Error getting claim detail.", e);
			getActivity().finish();
		}

		// The grid has no width before layout, so sizing waits for the first global layout;
		// removing the listener first makes the images get added only once, not again on each
		// relayout.
		photoGrid.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						photoGrid.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						// A measured width of 1080 px gives cells of 360 px, so three fit across
						// each row.
						int width = photoGrid.getMeasuredWidth();
						//size of image with padding
						imageSize = width / 3;

						// Seven density-independent pixels converted to pixels for this screen,
						// applied on all four sides.
						int padding = DimensionUtils.toPx(getActivity(), 7.0F);
						for (int i = 0; i < imageIds.length; i++) {
							ImageView image = new ImageView(getActivity());
							image.setScaleType(ImageView.ScaleType.CENTER_CROP);
							image.setPadding(padding, padding, padding, padding);
							image.setImageResource(R.drawable.image_bg);
							// The lambda needs an effectively final copy of the loop index.
							final int finalI = i;
							image.setOnClickListener(v -> openImage(imageIds[finalI]));
							GridLayout.LayoutParams params = new GridLayout.LayoutParams();
							params.width = imageSize;
							params.height = imageSize;
							// Adding at index i keeps child i matched to imageIds[i], which the
							// thumbnail callback relies on.
							photoGrid.addView(image, i, params);
						}
						// Called only after the placeholders exist, because the callback writes
						// into them.
						loadThumbnails();
					}
				});
	}

	/**
	 * Without a network nothing is requested and no message is shown, so the placeholders stay;
	 * the request runs asynchronously through enqueue.
	 */
	private void loadThumbnails() {
		if (NetworkMonitor.isNetworkAvailable()) {
			ApiInterface client = RetrofitClientFactory.createJsonRetrofit()
					.create(ApiInterface.class);
			Call<GetClaimResponse<ClaimImage>> call =
					client.getThumbnailsByClaimId(claimId);
			call.enqueue(new ThumbnailsCallback(this));
		}
	}

	/**
	 * Static, so it holds no implicit reference to the fragment; the fragment goes to the base
	 * constructor and is handed back to each handler.
	 */
	static class ThumbnailsCallback
			extends WeakRefResponseCallback<GetClaimResponse<ClaimImage>,
			ClaimDetailFragment> {
		ThumbnailsCallback(ClaimDetailFragment fragment) {
			super(fragment);
		}

		@Override
		public void onErrorBody(StaffDirBaseResponse errorResponse, ClaimDetailFragment fragment) {
			Log.e(TAG, "Error getting images.");
			int message;
			// A status name not in the enum, or none, gets the default message.
			switch (StatusCode.getStatusEnum(errorResponse.status)) {
				case REQUEST_FAILED:
					message = R.string.problem_connecting_to_server;
					break;
				case AUTHENTICATION_FAILED:
				case EXPIRED_SESSION:
				case EXPIRED_REFRESH_TOKEN:
				case TOKEN_SESSION_EXPIRED:
				case INVALID_SESSION:
				case MISMATCHED_REFRESH_TOKENS:
				case INVALID_REFRESH_TOKEN:
					FragmentActivity activity = fragment.getActivity();
					// The sign-out dialog is shown only when the host is a ClaimDetailActivity;
					// either way the method returns without the error dialog.
					if (activity instanceof ClaimDetailActivity) {
						AlertDialogs.showSessionExpiredAndSignOut((ClaimDetailActivity) activity);
					}
					return;
				default:
					message = R.string.err500;
					break;
			}

			// The dialog can only be closed with OK, whose null listener just dismisses it.
			AlertDialog.Builder builder = AlertDialogs.createBuilder(fragment.getContext());
			builder.setMessage(message);
			builder.setPositiveButton(fragment.getString(R.string.ok), null);
			builder.setCancelable(false);
			builder.show();
		}

		@Override
		public void onError(Throwable t, ClaimDetailFragment fragment) {
			Log.e(TAG, "Error getting images.", t);
			AlertDialog.Builder builder = AlertDialogs.createBuilder(fragment.getContext());
			builder.setMessage(R.string.error_500);
			builder.setPositiveButton(fragment.getString(R.string.ok), null);
			builder.setCancelable(false);
			builder.show();
		}

		@Override
		public void onSuccess(GetClaimResponse<ClaimImage> response, ClaimDetailFragment fragment) {
			// A missing response or a status other than "ok", compared ignoring case, shows the
			// generic error and leaves the placeholders unchanged.
			if (response == null || !response.status.equalsIgnoreCase("ok")) {
				AlertDialog.Builder builder = AlertDialogs.createBuilder(fragment.getContext());
				builder.setMessage(R.string.error_500);
				builder.setPositiveButton(fragment.getString(R.string.ok), null);
				builder.setCancelable(false);
				builder.show();
				return;
			}

			// Put each returned thumbnail into the grid slot of its image id
			for (int i = 0; i < fragment.imageIds.length; i++) {
				// A linear search per id; with imageIds [7, 9] and data holding only id 9, slot 0
				// keeps its placeholder and slot 1 gets the image.
				int index = -1;
				for (int j = 0; j < response.data.size(); j++) {
					if (fragment.imageIds[i] == response.data.get(j).imageId) {
						index = j;
						break;
					}
				}
				if (index < 0) {
					continue;
				}
				// The thumbnail is Base64 text without line breaks, decoded to bytes and then to a
				// bitmap.
				byte[] bytes = Base64.decode(response.data.get(index).base64Image, Base64.NO_WRAP);
				Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				ImageView img = (ImageView) fragment.photoGrid.getChildAt(i);
				img.setBackgroundColor(Color.TRANSPARENT);
				img.setImageBitmap(image);
			}
		}
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP reuses an ImageActivity already in the task, removing the
	 * activities above it, instead of stacking a new copy; the id travels as the "image_id" extra.
	 */
	private void openImage(long id) {
		Intent intent = new Intent(getContext(), ImageActivity.class);
		intent.putExtra("image_id", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
}
