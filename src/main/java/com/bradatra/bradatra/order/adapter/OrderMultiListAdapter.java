/*
 * Binds each step of an order's progress timeline to a row layout chosen by the step's view type,
 * and fills that row. The constructor registers one layout per view type. convert fills the shared
 * header (title, time, negotiation-record link), stores the step name on the node entity, and then
 * calls the one setup method for that type. The setup methods fill texts from the step's show
 * entity and wire buttons. A button either posts an action event on the BusProvider bus, carrying
 * the node entity and any typed text, or opens an order screen with the adapter's orderId.
 * updateAppointTime writes a new reservation time into the items and then rebinds the rows.
 */
package com.bradatra.bradatra.order.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.base.PhotoPreviewActivity;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.order.R;
import com.bradatra.bradatra.order.entites.DetailsNodeShowEntity;
import com.bradatra.bradatra.order.entites.NodeInfoEntity;
import com.bradatra.bradatra.order.entites.SalesEntity;
import com.bradatra.bradatra.order.entites.ScheduleDataEntity;
import com.bradatra.bradatra.order.entites.UserInfoEntity;
import com.bradatra.bradatra.order.enums.EOrderNodeStatus;
import com.bradatra.bradatra.order.event.DetailsActionEvent;
import com.bradatra.bradatra.order.event.DetailsFuyanActionEvent;
import com.bradatra.bradatra.order.event.DetailsUpdateAppontTimeEvent;
import com.bradatra.bradatra.order.ui.AfterSalesActivity;
import com.bradatra.bradatra.order.ui.CloseOrderActivity;
import com.bradatra.bradatra.order.ui.LookNegotiateRecordActivity;
import com.bradatra.bradatra.order.ui.NegotiateRecordActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * Rows are ScheduleDataEntity items. BaseMultiItemQuickAdapter inflates, for each item, the layout
 * registered with addItemType under that item's type, and helper.getItemViewType in convert
 * returns the same type.
 */
public class OrderMultiListAdapter extends BaseMultiItemQuickAdapter<ScheduleDataEntity, BaseViewHolder> {


    /**
     * Parses the full time string of each step. Text that does not fit this pattern makes parse
     * throw, and convert then shows the raw text.
     */
    SimpleDateFormat serverTimeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Header form of a step's time: it keeps month, day and seconds but drops the year.
     */
    SimpleDateFormat nodeTimeFormat=new SimpleDateFormat("MM-dd HH:mm:ss");

    /**
     * Minute precision, with no seconds; used only by updateAppointTime when it writes reservation
     * times.
     */
    SimpleDateFormat appointTimeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Passed to every screen launched from a row and to the negotiation-record link, so one
     * adapter instance serves a single order.
     */
    protected int orderId;

    public OrderMultiListAdapter(int orderId) {
        // Starts with an empty list, so no rows show until data is handed to the adapter.
        super(new ArrayList<>());
        this.orderId=orderId;

        // Each registered layout must contain the view ids its setup method looks up.
        // helper.setText and the listener calls act on the found view directly, so a missing id
        // fails when the row binds.
        addItemType(EOrderNodeStatus.YUYUE.getViewType(1), R.layout.order_item_order_staus_yuyue_0);//预约

        addItemType(EOrderNodeStatus.YANHUO.getViewType(0), R.layout.order_item_order_staus_yanhuo_0);//验货
        addItemType(EOrderNodeStatus.YANHUO.getViewType(1), R.layout.order_item_order_staus_yanhuo_1);//验货
        addItemType(EOrderNodeStatus.YANHUO.getViewType(2), R.layout.order_item_order_staus_yanhuo_2);//验货

        addItemType(EOrderNodeStatus.BAOZHENGJING.getViewType(0), R.layout.order_item_order_staus_baozhengjin_0);//保证金
        addItemType(EOrderNodeStatus.BAOZHENGJING.getViewType(2), R.layout.order_item_order_staus_baozhengjin_2);//保证金
        addItemType(EOrderNodeStatus.BAOZHENGJING.getViewType(3), R.layout.order_item_order_staus_baozhengjin_3);//保证金

        addItemType(EOrderNodeStatus.FUYAN.getViewType(0), R.layout.order_item_order_staus_fuyan_0);//复验
        addItemType(EOrderNodeStatus.FUYAN.getViewType(1), R.layout.order_item_order_staus_fuyan_1);//复验
        addItemType(EOrderNodeStatus.FUYAN.getViewType(2), R.layout.order_item_order_staus_fuyan_2);//复验
        addItemType(EOrderNodeStatus.FUYAN.getViewType(3), R.layout.order_item_order_staus_fuyan_3);//复验

        addItemType(EOrderNodeStatus.FUHUOKUAN.getViewType(0), R.layout.order_item_order_staus_fuhuokuan_0);//付货款
        addItemType(EOrderNodeStatus.FUHUOKUAN.getViewType(2), R.layout.order_item_order_staus_fuhuokuan_2);//付货款
        addItemType(EOrderNodeStatus.FUHUOKUAN.getViewType(3), R.layout.order_item_order_staus_fuhuokuan_3);//付货款
        addItemType(EOrderNodeStatus.WANGCHENG.getViewType(1), R.layout.order_item_order_staus_wancheng_1);//完成

        addItemType(EOrderNodeStatus.SHOUHOU.getViewType(0), R.layout.order_item_order_staus_shouhou_0);//售后
        // TYPE_CLOSED doesn't come from EOrderNodeStatus.getViewType.
        addItemType(ScheduleDataEntity.TYPE_CLOSED, R.layout.order_item_order_staus_closed);//交易已关闭

    }

    /**
     * Runs for every row on each bind, including rebinds of recycled views. Every text and
     * listener is set again each time, so a recycled row never keeps the previous item's node or
     * values.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, ScheduleDataEntity item) {
        // Assumes the detail, sales and node info are all present; a null anywhere in this chain
        // throws before anything is bound.
        SalesEntity salesEntity = item.getDetail().getSales();
        UserInfoEntity userInfo = salesEntity.getUserInfo();
        NodeInfoEntity nodeInfo = salesEntity.getNodeInfo();

        DetailsNodeShowEntity detailsNodeItemInfo = salesEntity.getShow();
        // Set before the branch because closeOrder overwrites this same view with its own fixed
        // title.
        helper.setText(R.id.txt_status_text,item.getTitle());
        try {
            // A server time that matches the full pattern loses its year here: the first pattern
            // parses it and the shorter one formats it.
            helper.setText(R.id.txt_time, TimeUtils.date2String(serverTimeFormat.parse(item.getTime()), nodeTimeFormat));
        } catch (ParseException e) {
            // Text that does not fit the pattern is shown exactly as received instead of failing
            // the bind.
            helper.setText(R.id.txt_time, item.getTime());
        }

        String nodeName=item.getName();
        //协商
        boolean isShowConsult=item.isShowConsult();
        // Must run before the setup calls. setupFufukuan0 and setupYanhuo0 read this name
        // immediately for their close-order button, and sendNegotiate reads it when its button is
        // clicked.
        nodeInfo.setParentNodeName(nodeName);
        // The link appears only in layouts that contain the negotiation-record view;
        // setupNegotiateRecord returns early for the others.
        setupNegotiateRecord(helper, isShowConsult, orderId, nodeInfo.getId());
        // The branches below must match the addItemType registrations one for one.
        int viewType = helper.getItemViewType();
        if (viewType == EOrderNodeStatus.YUYUE.getViewType(1)) {//预约
            setupYuyue(helper, detailsNodeItemInfo);
        } else if (viewType == EOrderNodeStatus.YANHUO.getViewType(0)) {//验货 0
            setupYanhuo0(helper, nodeInfo, detailsNodeItemInfo);
        } else if (viewType == EOrderNodeStatus.YANHUO.getViewType(1)) {//验货 1
            setupYanhuo1(helper,nodeName, detailsNodeItemInfo, nodeInfo, userInfo);
        } else if (viewType == EOrderNodeStatus.YANHUO.getViewType(2)) {//验货 2
            setupYanhuo2(helper, nodeInfo, userInfo);
        } else if (viewType == EOrderNodeStatus.BAOZHENGJING.getViewType(0)) {//保证金 0
            setupBaozhengjin0(helper, nodeName, detailsNodeItemInfo, nodeInfo, userInfo);
        } else if (viewType == EOrderNodeStatus.BAOZHENGJING.getViewType(2)) {//保证金 2
            setupBaozhengjin2(helper, nodeInfo, detailsNodeItemInfo,nodeName);
        } else if (viewType == EOrderNodeStatus.BAOZHENGJING.getViewType(3)) {//保证金 3
            setupBaozhengjin3(helper, nodeInfo, detailsNodeItemInfo);
        } else if (viewType == EOrderNodeStatus.FUYAN.getViewType(0)) {//复验 0
            setupFuyan0(helper, nodeInfo, detailsNodeItemInfo,nodeName);
        } else if (viewType == EOrderNodeStatus.FUYAN.getViewType(1)) {//复验 1
            setupFuyan1(helper, nodeInfo, detailsNodeItemInfo,nodeName);
        }else if (viewType == EOrderNodeStatus.FUYAN.getViewType(2)) {//复验 2
            setupFuyan2(helper, nodeInfo, detailsNodeItemInfo,nodeName);
        }else if (viewType == EOrderNodeStatus.FUYAN.getViewType(3)) {//复验 3
            setupFuyan3(helper, nodeInfo, detailsNodeItemInfo);
        }else if (viewType == EOrderNodeStatus.FUHUOKUAN.getViewType(0)) {//付货款 0
            setupFufukuan0(helper, nodeInfo, detailsNodeItemInfo);
        }else if (viewType == EOrderNodeStatus.FUHUOKUAN.getViewType(2)) {//付货款 2
            setupFufukuan2(helper,nodeName, nodeInfo, detailsNodeItemInfo);
        }else if (viewType == EOrderNodeStatus.FUHUOKUAN.getViewType(3)) {//付货款 3
            setupFufukuan3(helper, nodeInfo, detailsNodeItemInfo);
        } else if (viewType == EOrderNodeStatus.WANGCHENG.getViewType(1)) {//完成
            setupWancheng1(helper, nodeInfo, detailsNodeItemInfo);
        } else if (viewType == EOrderNodeStatus.SHOUHOU.getViewType(0)) {//售后
            shouhou0(helper, nodeInfo, detailsNodeItemInfo);
        }else if (viewType == ScheduleDataEntity.TYPE_CLOSED) {//交易已关闭
            closeOrder(helper, detailsNodeItemInfo);
        }
    }

    /**
     * Shows or hides the negotiation-record link and opens the record screen for this order and
     * node. orderId and nodeId come in as parameters, so the click uses the values from this bind.
     */
    private void setupNegotiateRecord(BaseViewHolder helper, boolean isShowNegotiate,int orderId,int nodeId) {
        //是否显示协商
        TextView textView = helper.getView(R.id.txt_negotiate_record);

        // getView gives null when the bound layout has no view with this id; returning here keeps
        // those layouts from failing.
        if(textView==null){
            return;
        }

        if (isShowNegotiate) {
            textView.setVisibility(View.VISIBLE);
            // The link text is two spans, with only the second one in the highlight color.
            textView.setText(new SpanUtils()
                    .append("协商记录\t")
                    .append("查看")
                    .setForegroundColor(Color.parseColor("#547ff0"))
                    .create());
        } else {
            textView.setVisibility(View.GONE);
        }

        // The listener is attached even when the view is hidden. A GONE view receives no clicks,
        // so it only takes effect while the link is visible.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LookNegotiateRecordActivity.Companion.launch(mContext, orderId, nodeId);
            }
        });
    }

    /**
     * Closed-order row: replaces the header title set in convert with a fixed closed text, then
     * shows the remark and the close time from the show entity.
     */
    private void closeOrder(BaseViewHolder helper,
                            DetailsNodeShowEntity detailsNodeItemInfo) {
        helper.setText(R.id.txt_status_text,"交易已关闭");
        helper.setText(R.id.txt_remark_content,detailsNodeItemInfo.getRemark());
        helper.setText(R.id.txt_examine_time, "关闭时间：" + detailsNodeItemInfo.getCloseTime());
    }

    /**
     * After-sales row: shows only texts, namely commission amount, payment amount and the reason.
     * It wires no buttons.
     */
    private void shouhou0(BaseViewHolder helper, NodeInfoEntity nodeInfo, DetailsNodeShowEntity detailsNodeItemInfo) {

        helper.setText(R.id.txt_earnest_money, "佣金金额:"+detailsNodeItemInfo.getEarnestMoney());
        helper.setText(R.id.txt_payment_price, "货款金额:"+detailsNodeItemInfo.getPaymentPrice());
        helper.setText(R.id.txt_remark_content, detailsNodeItemInfo.getReason());
    }

    /**
     * Read-only re-inspection stage: shows the remark and the reservation time.
     */
    private void setupFuyan3(BaseViewHolder helper, NodeInfoEntity nodeInfo,
                                                 DetailsNodeShowEntity detailsNodeItemInfo) {
        helper.setText(R.id.txt_remark_content,detailsNodeItemInfo.getRemark());
        helper.setText(R.id.txt_examine_time, "预约时间：" + detailsNodeItemInfo.getReservationTime());
    }

    /**
     * Unlike the other rows, takes its remark from the node entity rather than from the show
     * entity.
     */
    private void setupYanhuo2(BaseViewHolder helper, NodeInfoEntity nodeInfo, UserInfoEntity userInfo) {
        helper.setText(R.id.txt_remark_content,nodeInfo.getRemark());
    }



    /**
     * Completed row: shows the finish time and an after-sales button that opens the after-sales
     * screen for this order.
     */
    private void setupWancheng1(BaseViewHolder helper, NodeInfoEntity nodeInfo, DetailsNodeShowEntity detailsNodeItemInfo) {
        helper.setText(R.id.txt_examine_time, "完成时间：" + detailsNodeItemInfo.getTime());
        View btnAfterSales= helper.getView(R.id.btn_after_sales);
        // Hidden once the node reports after-sales; shown otherwise.
        btnAfterSales.setVisibility(nodeInfo.isAfterSales()?View.GONE:View.VISIBLE);
        btnAfterSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AfterSalesActivity.Companion.launch(mContext,orderId);
            }
        });
    }

    /**
     * Read-only payment row: shows remark, pay time and payment amount, plus a voucher link when
     * the show entity allows it.
     */
    private void setupFufukuan3(BaseViewHolder helper, NodeInfoEntity nodeInfo,DetailsNodeShowEntity detailsNodeItemInfo) {
        helper.setText(R.id.txt_remark_content,detailsNodeItemInfo.getRemark());
        helper.setText(R.id.txt_examine_time, "支付时间：" + detailsNodeItemInfo.getTime());
        helper.setText(R.id.txt_price, "货款金额：" + detailsNodeItemInfo.getPaymentPrice());
        // Same view as the one looked up again by id below; this reference sets its text and
        // visibility.
        TextView txtPayVoucher=helper.getView(R.id.txt_pay_voucher);
        setupPayVoucher(txtPayVoucher);
        // Visibility follows isShowPayType on each bind, because recycled rows may carry the
        // previous state.
        txtPayVoucher.setVisibility(detailsNodeItemInfo.isShowPayType()?View.VISIBLE:View.GONE);
        helper.getView(R.id.txt_pay_voucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the url from the show entity captured at bind time.
                showPayVoucher(detailsNodeItemInfo);

            }
        });
    }

    /**
     * Gives every voucher link the same two-span text, with the second span in the highlight
     * color. It only changes the text; callers set visibility and the click.
     */
    private void setupPayVoucher(TextView textView) {
        textView.setText(new SpanUtils()
                .append("查看凭证：")
                .append("查看")
                .setForegroundColor(Color.parseColor("#547ff0"))
                .create());
    }

    /**
     * Payment-confirmation row that also lets the user type a remark. The ok button posts
     * ACTION_OK_COMMIT_PAY with the node and the trimmed remark. The row also has negotiate,
     * voucher and close-order actions.
     */
    private void setupFufukuan2(BaseViewHolder helper,String nodeName, NodeInfoEntity nodeInfo,
                                                 DetailsNodeShowEntity detailsNodeItemInfo) {
        EditText editRemarkContent = helper.getView(R.id.edit_remark_content);
        helper.getView(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when clicked, not when bound, so whatever the user typed at that moment is
                // sent; an empty field sends an empty string.
                String remarkContent = editRemarkContent.getText().toString().trim();
                BusProvider.getInstance().post(new DetailsActionEvent(DetailsActionEvent.ACTION_OK_COMMIT_PAY,nodeInfo,remarkContent));
            }
        });
        sendNegotiate(helper, nodeInfo);
        helper.setText(R.id.txt_examine_time, "支付时间：" + detailsNodeItemInfo.getTime());
        helper.setText(R.id.txt_price, "货款金额：" + detailsNodeItemInfo.getPaymentPrice());
        TextView txtPayVoucher=helper.getView(R.id.txt_pay_voucher);
        setupPayVoucher(txtPayVoucher);
        txtPayVoucher.setVisibility(detailsNodeItemInfo.isShowPayType()?View.VISIBLE:View.GONE);
        helper.getView(R.id.txt_pay_voucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayVoucher(detailsNodeItemInfo);

            }
        });

        setupCloseOrder(helper, nodeName);
    }

    /**
     * Pending-payment row: shows the payment amount and wires negotiate and close. The parent node
     * name equals the nodeName that convert set just before.
     */
    private void setupFufukuan0(BaseViewHolder helper, NodeInfoEntity nodeInfo, DetailsNodeShowEntity detailsNodeItemInfo) {
        helper.setText(R.id.txt_margin_money, "货款金额：" + detailsNodeItemInfo.getPaymentPrice());
        sendNegotiate(helper, nodeInfo);
        setupCloseOrder(helper,nodeInfo.getParentNodeName());
    }

    /**
     * Opens the negotiation screen for this order. The node name is read from the entity when the
     * button is clicked, not when the row is bound.
     */
    private void sendNegotiate(BaseViewHolder helper, NodeInfoEntity nodeInfo) {
        helper.getView(R.id.btn_negotiate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NegotiateRecordActivity.Companion.launch(mContext,orderId,nodeInfo.getParentNodeName(),true);

            }
        });
    }

    /**
     * Opens the close-order screen for this order and step name. Every layout that calls this must
     * contain a view with the btn_over id.
     */
    private void setupCloseOrder(BaseViewHolder helper, String nodeName) {
        helper.getView(R.id.btn_over).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseOrderActivity.Companion.launch(mContext,orderId,nodeName,true);
            }
        });
    }

    /**
     * Re-inspection stage 2: shows remark and reservation time. Its ok button posts
     * ACTION_POST_PAY with the node only and no typed text.
     */
    private void setupFuyan2(BaseViewHolder helper, NodeInfoEntity nodeInfo,
                                                 DetailsNodeShowEntity detailsNodeItemInfo,String nodeName) {
        helper.setText(R.id.txt_remark_content,detailsNodeItemInfo.getRemark());
        helper.setText(R.id.txt_examine_time, "预约时间：" + detailsNodeItemInfo.getReservationTime());
        helper.getView(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getInstance().post(new DetailsActionEvent(DetailsActionEvent.ACTION_POST_PAY,nodeInfo));
            }
        });
        sendNegotiate(helper, nodeInfo);
        setupCloseOrder(helper,nodeName);
    }

    /**
     * Re-inspection stage 1: shows customer, time and address. Its ok button posts
     * ACTION_OK_CHECK_PRODUCT with the node and the trimmed remark read when clicked.
     */
    private void setupFuyan1(BaseViewHolder helper, NodeInfoEntity nodeInfo, DetailsNodeShowEntity detailsNodeItemInfo,String nodeName) {
        EditText txtRemark=helper.getView(R.id.edit_remark_content);
        helper.setText(R.id.txt_user_info, "客户信息：" + detailsNodeItemInfo.getUserInfo());
        helper.setText(R.id.txt_examine_time, "预约时间：" + detailsNodeItemInfo.getReservationTime());
        helper.setText(R.id.txt_address, "复验货地址：" + detailsNodeItemInfo.getAddress());
        helper.getView(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark=txtRemark.getText().toString().trim();
                BusProvider.getInstance().post(new DetailsActionEvent(DetailsActionEvent.ACTION_OK_CHECK_PRODUCT,nodeInfo,remark));
            }
        });
        sendNegotiate(helper, nodeInfo);
        setupCloseOrder(helper,nodeName);
    }

    /**
     * Re-inspection request row. The user can edit the address, and picking a time posts an update
     * event. The ok button posts a DetailsFuyanActionEvent with the node and the current time and
     * address text.
     */
    private void setupFuyan0(BaseViewHolder helper, NodeInfoEntity nodeInfo, DetailsNodeShowEntity detailsNodeItemInfo,String nodeName) {

        EditText txtCheckAddress=helper.getView(R.id.edit_check_address);
        TextView txtTimeResult=helper.getView(R.id.text_check_time_result);
        helper.setText(R.id.txt_user_info, "客户信息：" + detailsNodeItemInfo.getUserInfo());
        // Rewritten on every bind, so once the stored reservation time changes and the rows
        // rebind, this view shows the new value.
        helper.setText(R.id.text_check_time_result, detailsNodeItemInfo.getReservationTime());
        // Prefilled with the address stored on the show entity; the user may change it before
        // pressing ok.
        helper.setText(R.id.edit_check_address, detailsNodeItemInfo.getChuYanAddress());
        helper.getView(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address=txtCheckAddress.getText().toString().trim();
                // The date posted is whatever text the time view holds: the server's time, or after
                // updateAppointTime the picked one, both in the "yyyy-MM-dd HH:mm" form.
                String date=txtTimeResult.getText().toString().trim();
                BusProvider.getInstance().post(new DetailsFuyanActionEvent(nodeInfo,date,address));
            }
        });
        // Only posts the node. Choosing the time and storing it happen wherever that event is
        // handled.
        helper.getView(R.id.text_check_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BusProvider.getInstance().post(new DetailsUpdateAppontTimeEvent(nodeInfo));
            }
        });


        sendNegotiate(helper, nodeInfo);
        setupCloseOrder(helper,nodeName);
    }

    /**
     * Commission-payment row: the ok button posts ACTION_POST_COMMIT_COMMISSION with the node and
     * the trimmed remark. It also shows amount and rate and wires close, negotiate and the voucher
     * link.
     */
    private void setupBaozhengjin2(BaseViewHolder helper, NodeInfoEntity nodeInfo,
                                                       DetailsNodeShowEntity detailsNodeItemInfo,String nodeName) {
        EditText txtRemark=helper.getView(R.id.edit_remark_content);
        helper.getView(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark=txtRemark.getText().toString().trim();
                BusProvider.getInstance().post(new DetailsActionEvent(DetailsActionEvent.ACTION_POST_COMMIT_COMMISSION,nodeInfo,remark));
            }
        });
        helper.setText(R.id.txt_margin_money, "佣金金额：" + detailsNodeItemInfo.getEarnestMoney());
        helper.setText(R.id.txt_margin_money_ratio, "佣金比例：" + detailsNodeItemInfo.getRate());
        setupCloseOrder(helper, nodeName);
        sendNegotiate(helper, nodeInfo);
        TextView txtPayVoucher=helper.getView(R.id.txt_pay_voucher);
        setupPayVoucher(txtPayVoucher);
        txtPayVoucher.setVisibility(detailsNodeItemInfo.isShowPayType()?View.VISIBLE:View.GONE);
        helper.getView(R.id.txt_pay_voucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayVoucher(detailsNodeItemInfo);
            }
        });
    }

    /**
     * Opens the photo preview with a one-element list holding the show entity's url. A null url is
     * added to the list unchanged.
     */
    private void showPayVoucher(DetailsNodeShowEntity detailsNodeItemInfo) {
        String path=detailsNodeItemInfo.getUrl();
        ArrayList<String> list=new ArrayList<>();list.add(path);
        PhotoPreviewActivity.launch(mContext,0,0,list);
    }

    /**
     * Read-only commission row: shows amount, rate, pay time and remark, plus the voucher link
     * when isShowPayType allows it.
     */
    private void setupBaozhengjin3(BaseViewHolder helper, NodeInfoEntity nodeInfo,
                                                 DetailsNodeShowEntity detailsNodeItemInfo) {
        helper.setText(R.id.txt_margin_money, "佣金金额：" + detailsNodeItemInfo.getEarnestMoney());
        helper.setText(R.id.txt_margin_money_ratio, "佣金比例：" + detailsNodeItemInfo.getRate());
        helper.setText(R.id.txt_examine_time, "支付时间：" + detailsNodeItemInfo.getTime());
        helper.setText(R.id.txt_remark_content, detailsNodeItemInfo.getRemark());
        TextView txtPayVoucher=helper.getView(R.id.txt_pay_voucher);
        setupPayVoucher(txtPayVoucher);
        txtPayVoucher.setVisibility(detailsNodeItemInfo.isShowPayType()?View.VISIBLE:View.GONE);
        helper.getView(R.id.txt_pay_voucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayVoucher(detailsNodeItemInfo);
            }
        });
    }

    /**
     * Commission-due row: shows amount and rate and wires close and negotiate, with no ok button.
     */
    private void setupBaozhengjin0(BaseViewHolder helper, String nodeName, DetailsNodeShowEntity detailsNodeItemInfo,
                                   NodeInfoEntity nodeInfo, UserInfoEntity userInfo) {
        helper.setText(R.id.txt_margin_money, "佣金金额：" + detailsNodeItemInfo.getEarnestMoney());
        helper.setText(R.id.txt_margin_money_ratio, "佣金比例：" + detailsNodeItemInfo.getRate());

        setupCloseOrder(helper, nodeName);
        sendNegotiate(helper, nodeInfo);
    }

    /**
     * Inspection stage 1: shows remark and inspection time. Its commission button posts
     * ACTION_POST_ADD_COMMISSION with the node only.
     */
    private void setupYanhuo1(BaseViewHolder helper,String nodeName,
                                                 DetailsNodeShowEntity detailsNodeItemInfo, NodeInfoEntity nodeInfo, UserInfoEntity userInfo) {
        helper.setText(R.id.txt_remark_content,detailsNodeItemInfo.getRemark());
        helper.setText(R.id.txt_examine_time, "验货时间：" + detailsNodeItemInfo.getReservationTime());
        helper.getView(R.id.btn_post_commission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getInstance().post(new DetailsActionEvent(DetailsActionEvent.ACTION_POST_ADD_COMMISSION,nodeInfo));
            }
        });
        sendNegotiate(helper, nodeInfo);
        setupCloseOrder(helper,nodeName);
    }

    /**
     * Inspection confirmation row. The ok button posts ACTION_AFFIRM_CHECK_PRODUCT with the
     * trimmed remark, and a second view posts the appointment-time update event for this node.
     */
    private void setupYanhuo0(BaseViewHolder helper, NodeInfoEntity nodeInfo, DetailsNodeShowEntity detailsNodeItemInfo) {
        EditText txtRemark=helper.getView(R.id.edit_remark_content);
        View txtUpdateAppointTime=helper.getView(R.id.txt_update_appoint_time);
        helper.setText(R.id.txt_examine_time, "预约时间：" + detailsNodeItemInfo.getReservationTime());
        helper.getView(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark=txtRemark.getText().toString().trim();
                BusProvider.getInstance().post(new DetailsActionEvent(DetailsActionEvent.ACTION_AFFIRM_CHECK_PRODUCT,nodeInfo,remark));
            }
        });
        txtUpdateAppointTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getInstance().post(new DetailsUpdateAppontTimeEvent(nodeInfo));
            }
        });


        sendNegotiate(helper, nodeInfo);
        // Uses the name stored on the node in convert, which is the same value the other rows get
        // as nodeName.
        setupCloseOrder(helper,nodeInfo.getParentNodeName());
    }

    /**
     * Appointment row, display only: shows reservation time, customer info, address and remark,
     * and wires no buttons.
     */
    private void setupYuyue(BaseViewHolder helper, DetailsNodeShowEntity detailsNodeItemInfo) {
        helper.setText(R.id.txt_examine_time, "预约时间：" + detailsNodeItemInfo.getReservationTime());
        helper.setText(R.id.txt_customer_info, "客户信息：" + detailsNodeItemInfo.getUserInfo());
        TextView txtAddress=helper.getView(R.id.txt_address);
        TextView txtRemarkContent=helper.getView(R.id.txt_remark_content);

        txtAddress.setText("初验货地址："+detailsNodeItemInfo.getAddress());
        txtRemarkContent.setText(detailsNodeItemInfo.getRemark());
    }


    /**
     * The time is in epoch milliseconds and is formatted as "yyyy-MM-dd HH:mm", which has no
     * seconds. The string is written into the show entity of the item of that node alone.
     * notifyDataSetChanged then rebinds all rows, so the time views re-read it.
     */
    public void updateAppointTime(@Nullable NodeInfoEntity nodeInfo,long time) {

        // Walks every item, because more than one item can share a node id.
        for (ScheduleDataEntity data : getData()) {
            // With a null nodeInfo nothing is skipped, so every item gets the same time. Otherwise
            // only items whose node id equals the given one are changed.
            if (nodeInfo != null && data.getDetail().getSales().getNodeInfo().getId() != nodeInfo.getId()) continue;
            // Formatted in the device's default time zone, so the seconds and milliseconds of the
            // given time are dropped.
            data.getDetail().getSales().getShow().setReservationTime(TimeUtils.date2String(new Date(time),appointTimeFormat));
        }
        notifyDataSetChanged();
    }
}
