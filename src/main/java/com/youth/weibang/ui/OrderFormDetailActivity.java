/*
 * Shows the detail of one trade record, looked up by the order id in the launching intent.
 * loadOrder fetches the record through NoticeApi before initViews runs, because initViews finds
 * the text views and then calls bindData to fill them. When no record is found, bindData does
 * nothing and the views stay as the layout defines them. The trade time is the record's modify
 * time, shown to the minute.
 */
package com.youth.weibang.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.NoticeApi;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.utils.DateUtils;

import java.text.DecimalFormat;

public class OrderFormDetailActivity extends BaseActivity {
    private static String TAG = OrderFormDetailActivity.class.getSimpleName();
    @Override
    public String getKey() {
        return TAG;
    }


    private TradeListDef orderDetail;//订单详情
    private TextView nameView;//订单名称
    private TextView describeView;//订单描述
    private TextView payStyleView;//支付方式
    private TextView timeView;//交易时间
    private TextView numView;//订单号
    private TextView balanceView;//账户余额
    private TextView feeView;//交易金额
    private View commentLayout;//交易备注布局
    private TextView commentView;//交易备注内容

    /**初始化数据**/
    private void loadOrder(){
        String orderId = getIntent().getStringExtra("order_id");

        orderDetail = NoticeApi.getTradeListDef(orderId);
    }

    private void initViews(){
        setHeaderText("订单详情");
        showHeaderBackBtn(true);
        nameView = (TextView)findViewById(R.id.order_form_name_tv);
        describeView = (TextView)findViewById(R.id.order_form_describe_tv);
        payStyleView = (TextView)findViewById(R.id.order_form_paystyle_tv);
        timeView = (TextView)findViewById(R.id.order_form_time_tv);
        numView = (TextView)findViewById(R.id.order_form_num_tv);
        balanceView = (TextView)findViewById(R.id.order_form_balance_tv);
        feeView = (TextView)findViewById(R.id.order_form_fee_tv);
        commentLayout = findViewById(R.id.order_form_comment_layout);
        commentView = (TextView)findViewById(R.id.order_form_comment_tv);
        bindData();
    }

    private void bindData(){
        if (null != orderDetail){
            //账户余额
            DecimalFormat mformat = new DecimalFormat("0.00");
            // The balance arrives as text and is parsed, then formatted to two decimals, so "12.5"
            // becomes "12.50元".
            balanceView.setText(mformat.format(Double.parseDouble(orderDetail.getAccountBalance()))+"元");
            //交易金额
            if(TradeListDef.OrderType.WB_CHARGE.ordinal() == orderDetail.getOrderType()){
                // Charges show a green amount with a plus sign and deductions a red one with a
                // minus sign; money 3 shows as "+3.00" or "-3.00".
                feeView.setText("+"+mformat.format(orderDetail.getMoney()));
                feeView.setTextColor(Color.parseColor("#45c01a"));
            }else if(TradeListDef.OrderType.WB_DEDUCT.ordinal() == orderDetail.getOrderType()){
                feeView.setText("-" + mformat.format(orderDetail.getMoney()));
                feeView.setTextColor(Color.parseColor("#ff3333"));
            }else if(orderDetail.getOrderType() == TradeListDef.OrderType.WB_TRANSFER.ordinal()){//微邦转账
                // For transfers the sign and color come from the direction. The four incoming
                // kinds show a green plus, the four outgoing kinds a red minus, and any other kind
                // leaves the amount as the layout has it.
                if(orderDetail.getTransferType() == TradeListDef.TransferType.O2O_IN.ordinal()
                        || orderDetail.getTransferType() == TradeListDef.TransferType.O2P_IN.ordinal()
                        || orderDetail.getTransferType() == TradeListDef.TransferType.P2O_IN.ordinal()
                        || orderDetail.getTransferType() == TradeListDef.TransferType.P2P_IN.ordinal()){
                    feeView.setTextColor(Color.parseColor("#45c01a"));
                    feeView.setText("+"+mformat.format(orderDetail.getMoney()));
                }else if(orderDetail.getTransferType() == TradeListDef.TransferType.O2O_OUT.ordinal()
                        || orderDetail.getTransferType() == TradeListDef.TransferType.O2P_OUT.ordinal()
                        || orderDetail.getTransferType() == TradeListDef.TransferType.P2O_OUT.ordinal()
                        || orderDetail.getTransferType() == TradeListDef.TransferType.P2P_OUT.ordinal()){
                    feeView.setTextColor(Color.parseColor("#ff3333"));
                    feeView.setText("-" + mformat.format(orderDetail.getMoney()));
                }
                //显示转账备注
                commentLayout.setVisibility(View.VISIBLE);
                // Only transfers reveal the remark row; for other order types it keeps the
                // layout's visibility.
                commentView.setText(orderDetail.getRemarks());
            }
            //订单名称 订单描述 订单号
            nameView.setText(orderDetail.getOrderName());
            describeView.setText(orderDetail.getOrderDesc());
            numView.setText(orderDetail.getPaymentPlatformOrderId());
            //交易时间
            timeView.setText(DateUtils.formatTime(orderDetail.getModifyTime(),"yyyy-MM-dd HH:mm"));
            //支付方式
            if(orderDetail.getPaymentMode() == TradeListDef.PaymentMode.ALIPAY.ordinal()){
                // Maps the payment mode ordinal to a display name. Any mode other than the three
                // listed shows an invalid-mode label.
                payStyleView.setText("支付宝");
            }else if(orderDetail.getPaymentMode() == TradeListDef.PaymentMode.WXPAY.ordinal()){
                payStyleView.setText("微信钱包");
            }else if(orderDetail.getPaymentMode() == TradeListDef.PaymentMode.WEIBANG.ordinal()){
                payStyleView.setText("微邦");
            }else {
                payStyleView.setText("无效的支付方式");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_form_detail_activity);
        loadOrder();
        initViews();
    }
}
