/*
 * Wraps a Tencent IM TIMMessage whose first element is a TIMCustomElem, either decoded from an
 * existing message or built locally. Decoding reads the element's UTF-8 JSON and marks the message
 * TYPING only when userAction equals 14, otherwise INVALID. Locally, one constructor builds a
 * typing payload and another serialises an IMCardInfo with Gson, putting the card type in the
 * element description. showMessage draws only INVALID messages and picks the layout by that
 * description. hotel_card and goods_card become card views added to the base container between
 * prepareView and finishView, and system fills the system text line.
 */
package com.peltebex.wedqq.chat.model;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.chat.adapter.ChatAdapter.ViewHolder;
import com.peltebex.wedqq.chat.bean.IMCardInfo;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import library.util.JsonUtil;
import library.view.LoadingImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息：支持“正在输入”状态消息，以及酒店卡片、商品卡片和系统消息的展示
 */
public class CustomMessage extends BaseMessage {
    private final int userAction = 14; // “正在输入”消息的 userAction 值
    /**
     * Set by parseData, by the card constructor or through setType.
     */
    private Type type;
    /**
     * Filled only when the payload is recognised as TYPING.
     */
    private String actionParam;
    private String label;
    private String tag = getClass().getSimpleName();

    /**
     * Element 0 must be a TIMCustomElem, or the cast throws ClassCastException before parsing
     * starts.
     */
    public CustomMessage(TIMMessage message) {
        this.message = message;
        parseData(((TIMCustomElem) message.getElement(0)).getData());
    }

    public CustomMessage(Type type) {
        message = new TIMMessage();
        String data = "";
        JSONObject jsonObj = new JSONObject();
        try {
            // For TYPING the payload is a JSON object with userAction 14 and the fixed
            // input-status actionParam. Any other type leaves data empty, so the element carries
            // zero bytes.
            switch (type) {
                case TYPING:
                    jsonObj.put("userAction", userAction);
                    jsonObj.put("actionParam", "EIMAMSG_InputStatus_Ing");
                    data = jsonObj.toString();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // On failure data stays empty and the element is still added.
            Log.e(tag, "generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        // Android's default charset is UTF-8, which matches the decoding in parseData.
        elem.setData(data.getBytes());
        message.addElement(elem);
    }

    public CustomMessage(IMCardInfo info) {
        // Marked INVALID so that showMessage draws it as a card.
        type = Type.INVALID;
        message = new TIMMessage();
        Gson gson = new Gson();
        String data = gson.toJson(info);

        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        // showMessage switches on this description, so it must be non-null, and only hotel_card or
        // goods_card produce a card view.
        elem.setDesc(info.type);
        elem.setExt("json".getBytes());
        message.addElement(elem);
    }

    /**
     * A missing userAction key, malformed JSON or an unknown value all leave type INVALID. For
     * example, a card payload has no userAction, so getInt throws JSONException, which is
     * swallowed, and the card is then drawn by showMessage.
     */
    private void parseData(byte[] data) {
        type = Type.INVALID;
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            int businessID = jsonObj.getInt("userAction");
            // Example: a payload with userAction 14 becomes TYPING, while a payload with 15 stays
            // INVALID.
            if (businessID == userAction) {
                type = Type.TYPING;
                actionParam = jsonObj.getString("actionParam");
            }
        } catch (IOException e) {
        } catch (JSONException e) {
        }
    }

    @Override
    public String getSummary() {
        return null;
    }

    public Type getType() {
        return type;
    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        // TYPING messages draw nothing here.
        if (type == Type.INVALID) {
            TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
            if (elem == null) {
                return;
            }
            try {
                byte[] data = elem.getData();
                String dataString = new String(data, "UTF-8");
                JSONObject jsonObj = new JSONObject(dataString);
                String desc = elem.getDesc();
                // A description matching none of the cases leaves the holder untouched.
                switch (desc) {
                    case "hotel_card":
                        prepareView(holder);
                        // Returns before inflating when shouldSkip reports so for this holder.
                        if (shouldSkip(holder)) return;
                        View view1 = LayoutInflater.from(PelteBexApplication.getAppContext()).inflate(R.layout.item_message_card, null, false);

                        // The card fields come from parsing the same JSON string again, this time
                        // into IMCardInfo.
                        IMCardInfo cardInfo = JsonUtil.fromJson(dataString, IMCardInfo.class);
                        LoadingImageView iv_cover = (LoadingImageView) view1.findViewById(R.id.iv_cover);
                        HLTextView tv_title = (HLTextView) view1.findViewById(R.id.tv_title);
                        HLTextView tv_subtitle = (HLTextView) view1.findViewById(R.id.tv_subtitle);
                        HLTextView tv_price = (HLTextView) view1.findViewById(R.id.tv_price);
                        iv_cover.loadUrl(cardInfo.cover, LoadingImageView.Type.MIDDLE);
                        tv_title.setText(cardInfo.title);
                        tv_subtitle.setText(cardInfo.subtitle);
                        tv_price.setText(cardInfo.price);
                        view1.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {

                            }
                        });
                        // The view has to be added after prepareView and before finishView, in
                        // that order.
                        getContainer(holder).addView(view1);
                        finishView(holder);
                        break;
                    case "goods_card":
                        prepareView(holder);
                        View view2 = LayoutInflater.from(PelteBexApplication.getAppContext()).inflate(R.layout.item_message_card, null, false);
                        IMCardInfo cardInfo2 = JsonUtil.fromJson(dataString, IMCardInfo.class);
                        LoadingImageView iv_cover2 = (LoadingImageView) view2.findViewById(R.id.iv_cover);
                        HLTextView tv_title2 = (HLTextView) view2.findViewById(R.id.tv_title);
                        HLTextView tv_subtitle2 = (HLTextView) view2.findViewById(R.id.tv_subtitle);
                        HLTextView tv_price2 = (HLTextView) view2.findViewById(R.id.tv_price);
                        iv_cover2.loadUrl(cardInfo2.cover, LoadingImageView.Type.MIDDLE);
                        tv_title2.setText(cardInfo2.title);
                        tv_subtitle2.setText(cardInfo2.subtitle);
                        tv_price2.setText(cardInfo2.price);
                        view2.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {

                            }
                        });
                        getContainer(holder).addView(view2);
                        finishView(holder);
                        break;
                    case "system":
                        // Both chat bubbles are hidden so only the centred system line shows. A
                        // missing text key throws JSONException, which is caught below.
                        holder.leftPanel.setVisibility(View.GONE);
                        holder.rightPanel.setVisibility(View.GONE);
                        holder.systemMessage.setVisibility(View.VISIBLE);
                        holder.systemMessage.setText(jsonObj.getString("text"));
                        break;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick() {

    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * TYPING marks an input-status payload, and INVALID covers every other payload, including
     * cards and system messages.
     */
    public enum Type {
        TYPING,

        INVALID
    }

}
