/*
 * Shows a chat conversation in a RecyclerView, one row per message, where each row holds both a
 * user panel and an AI panel and only one of them is shown. User messages are plain text, while
 * finished AI messages are rendered as Markdown through a Markwon instance that is built on first
 * use. An AI message still marked as thinking shows a progress indicator, plus an optional tip
 * string. That tip is held once for the whole adapter rather than per message, and it is cleared
 * whenever a finished AI message is bound, so the order in which rows are bound decides whether
 * the tip is still shown.
 */
package com.sm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.bean.AiChatMessage;
import com.sm.healthkit.R;

import io.noties.markwon.Markwon;

import java.util.ArrayList;

public class AiChatAdpter extends RecyclerView.Adapter<AiChatAdpter.ViewHolder> {
    /**
     * The caller's list is kept by reference, so changes made to it elsewhere appear here once the
     * RecyclerView is notified.
     */
    ArrayList<AiChatMessage> list;
    Context context;
    View.OnClickListener clickListener;

    public AiChatAdpter(Context context, ArrayList<AiChatMessage> list, View.OnClickListener clickListener) {
        this.setContext(context);
        this.setList(list);
        this.setClickListener(clickListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ai_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AiChatMessage message = getList().get(position);

        boolean isUserMessage = message.isUserMessage();
        // Both panels are set on every bind because holders are recycled, and a holder that last
        // showed a user message may now be reused for an AI message.
        holder.pnlAiMessage.setVisibility(isUserMessage ? View.GONE : View.VISIBLE);
        holder.pnlUserMessage.setVisibility(isUserMessage ? View.VISIBLE : View.GONE);

        if (isUserMessage) {
            holder.tvUserMessage.setText(message.getMessage());
        } else {
            // While thinking, the Markdown text view is hidden and the progress indicator takes
            // its place, so any text left over from a recycled row stays out of sight.
            if(message.isThinking() ) {
                holder.pbProgressBar.setVisibility(View.VISIBLE);
                holder.tvAiMessage.setVisibility(View.GONE);

                // The tip is shown only when it is non-empty; an empty tip hides the tip view of
                // the recycled holder.
                if(!TextUtils.isEmpty(getAiThinkingTip())){
                    holder.tvAiThinkingTip.setText(getAiThinkingTip());
                    holder.tvAiThinkingTip.setVisibility(View.VISIBLE);
                } else {
                    holder.tvAiThinkingTip.setVisibility(View.GONE);
                }

            }else{
                // The tip view is hidden here as well, so a holder that last showed a thinking row
                // loses its tip.
                holder.pbProgressBar.setVisibility(View.GONE);
                holder.tvAiThinkingTip.setVisibility(View.GONE);

                // Renders the message as Markdown into the text view; the first call builds the
                // shared Markwon instance from the adapter's context.
                getMarkwon().setMarkdown(holder.tvAiMessage, message.getMessage());

                holder.tvAiMessage.setVisibility(View.VISIBLE);
                // Binding any finished AI message resets the adapter-wide tip. For example, if a
                // tip is set and then a finished message at position 3 is bound before a thinking
                // row at position 4, row 4 shows no tip until setAiThinkingTip is called again.
                setAiThinkingTip("");
            }


        }

    }


    @Override
    public int getItemCount() {
        return getList().size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
       View pnlUserMessage;
       View pnlAiMessage;
       TextView tvUserMessage;
       TextView tvAiMessage;
       TextView tvAiThinkingTip;
       View pbProgressBar;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pnlUserMessage=itemView.findViewById(R.id.pnl_user_message);
            pnlAiMessage=itemView.findViewById(R.id.pnl_ai_message);
            tvUserMessage=itemView.findViewById(R.id.tv_user_message);
            tvAiMessage=itemView.findViewById(R.id.tv_ai_message);
            tvAiThinkingTip=itemView.findViewById(R.id.tv_ai_thinking_tip);
            // The tip starts out empty in a new holder, so nothing shows before onBindViewHolder
            // decides.
            tvAiThinkingTip.setText("");
            pbProgressBar=itemView.findViewById(R.id.pb_ai_message);


        }
    }




    public ArrayList<AiChatMessage> getList() {
        return list;
    }

    public void setList(ArrayList<AiChatMessage> list) {
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    Markwon markwon ;
    //使用markown解析返回的数据
    public Markwon getMarkwon() {
        if(markwon==null){
            markwon = Markwon.builder(getContext()).build();
        }
        return markwon;
    }

    /**
     * An empty string means no tip; onBindViewHolder checks this with TextUtils.isEmpty, which
     * also treats null as empty.
     */
    String aiThinkingTip="";

    public String getAiThinkingTip() {
        return aiThinkingTip;
    }

    public void setAiThinkingTip(String aiThinkingTip) {
        this.aiThinkingTip = aiThinkingTip;
    }
}
