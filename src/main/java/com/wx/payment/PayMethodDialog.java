/*
 * Shows the product name, the price and a list of payment methods, then turns the user's choice
 * into a payment. A method of any type other than 6 requests a pay order through PayApi and, on
 * success, opens a PayWebDialog on the returned pay order id. Type 6 goes to the listener's
 * onDirectPay instead. Tapping the title bar reports a user cancel. The constructor builds and
 * shows the dialog itself.
 */
package com.wx.payment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.common.tools.ResTools;
import com.wx.platform.api.PayApi;
import com.wx.platform.model.PMDetail;

import java.util.List;

public class PayMethodDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private List<PMDetail> payTypes;

	private PayResultListener listener;

	private String orderId;

	private LinearLayout titleLayout;
	
	public PayMethodDialog(Activity activity, List<PMDetail> payTypes, String orderId, String productName, String price, PayResultListener listener) {
		super(activity);
		this.listener = listener;
		this.payTypes = payTypes;
		this.orderId = orderId;
		
        titleLayout = dialog.findViewById(ResTools.getId(activity, "wx_pm_title_ll"));
        
		TextView nameView = dialog.findViewById(ResTools.getId(activity, "wx_pm_name"));
		nameView.setText(productName);
		
		ImageView back = dialog.findViewById(ResTools.getId(activity, "wx_pm_title_back"));
		
		TextView priceView = dialog.findViewById(ResTools.getId(activity, "wx_pm_price"));
		// The price string holds cents: "1990" is parsed and divided by 100.00 to display 19.9. A
		// non-numeric price makes the constructor throw NumberFormatException.
		priceView.setText("" + Integer.parseInt(price) / 100.00);
		
        ListView listView = dialog.findViewById(ResTools.getId(activity, "wx_pm_list"));
        
        titleLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        
        listView.setAdapter(new PayMethodAdapter(payTypes, activity.getApplicationContext()));
        
        show();
	}

	/**
	 * Each row shows only the method's description, or "..." when the description is null or
	 * empty.
	 */
	private class PayMethodAdapter extends BaseAdapter {
		
		private List<PMDetail> details;
	
		private Context context;
	
		public PayMethodAdapter(List<PMDetail> payTypes, Context context) {
			this.details = payTypes;
			this.context = context;
		}
	
		@Override
		public int getCount() {
			return details.size();
		}
	
		@Override
		public Object getItem(int position) {
			return null;
		}
	
		@Override
		public long getItemId(int position) {
			return 0;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row inflates the layout and keeps its holder as the tag; a recycled row reuses
			// that holder and only rebinds the text.
			if (convertView == null){
				PayMethodViewHolder viewHolder = new PayMethodViewHolder();
	
				Integer.parseInt(details.get(position).getPaytype());
				
				convertView = View.inflate(context, ResTools.getLayoutId(context, "wx_pm_list"), null);
				
				viewHolder.descView = convertView.findViewById(ResTools.getId(context, "wx_pm_list_desc"));
				
				viewHolder.descView.setText(TextUtils.isEmpty(details.get(position).getDesc()) ? "..." : details.get(position).getDesc());
	
				convertView.setTag(viewHolder);
			} else {
				PayMethodViewHolder holder = (PayMethodViewHolder) convertView.getTag();
				holder.descView.setText(TextUtils.isEmpty(details.get(position).getDesc()) ? "..." : details.get(position).getDesc());
			}
	
			return convertView;
		}
		
		class PayMethodViewHolder {
	
			public TextView descView;
	
		}
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored when there are no pay types, no order id or no activity.
		if (payTypes != null && payTypes.size() > 0 && orderId != null) {
			if (activity != null) {
				final int payType = Integer.parseInt(payTypes.get(position).getPaytype());
				// pay type 6 is handed straight to the listener
				if(6 != payType){
					// On failure the listener is told and this dialog stays open, so another
					// method can be tried. On success the web dialog opens before this one is
					// dismissed.
					PayApi.requestPayOrder(activity, orderId, payType + "", new PayCallback() {
						
						@Override
						public void onSuccess(String payOrderId) {
							new PayWebDialog(activity).loadPayUrl(payOrderId, payType + "");
							
							dismiss();
						}
						
						@Override
						public void onFailure(String msg) {
							listener.onFailure(msg);
						}
					});
				} else{
					listener.onDirectPay();
					
					dismiss();
				}
			}
		}
	}

	@Override
	public void init() {
		
	}
	
	@Override
	public void onClick(View view) {
		// The whole title bar acts as cancel, not only the back icon inside it.
		if (view.getId() == titleLayout.getId()) {
			listener.onFailure("用户取消");
	
			dismiss();
		}
	}
	
	@Override
	public String getLayoutName() {
		return "wx_pm_main";
	}

}
