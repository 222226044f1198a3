package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the RongCloud IM kit (not served): one conversation's messages, each shown by the
 * provider registered for its type, with the input bar below. Its uri is
 * rong://package/conversation/type?targetId=id.
 */
public class ConversationFragment extends Fragment {
	private final int inputContainerId = View.generateViewId();
	private Conversation conversation;
	private ListView listView;
	private MessageInputFragment inputFragment;
	private final List<Message> messages = new ArrayList<Message>();
	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return messages.size();
		}

		public Object getItem(int position) {
			return messages.get(position);
		}

		public long getItemId(int position) {
			return messages.get(position).getMessageId();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Message message = messages.get(position);
			IContainerItemProvider.MessageProvider provider = provider(message);
			View view = provider.newView(getActivity(), parent);
			provider.bindView(view, position, message.getContent(), new UIMessage(message));
			return view;
		}
	};
	private final Runnable refresh = new Runnable() {
		public void run() {
			messages.clear();
			if (conversation != null) {
				messages.addAll(RongIMClient.getInstance().getLatestMessages(conversation.getConversationType(), conversation.getTargetId()));
			}
			adapter.notifyDataSetChanged();
		}
	};

	private static IContainerItemProvider.MessageProvider provider(Message message) {
		return RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
	}

	public void setUri(Uri uri) {
		Conversation.ConversationType type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		conversation = Conversation.obtain(type, uri.getQueryParameter("targetId"), uri.getQueryParameter("title"));
		if (inputFragment != null) inputFragment.setConversation(conversation);
		refresh.run();
	}

	public Conversation getConversation() {
		return conversation;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message message = messages.get(position);
				provider(message).onItemClick(view, position, message.getContent(), new UIMessage(message));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Message message = messages.get(position);
				provider(message).onItemLongClick(view, position, message.getContent(), new UIMessage(message));
				return true;
			}
		});
		FrameLayout inputContainer = new FrameLayout(getActivity());
		inputContainer.setId(inputContainerId);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(inputContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (inputFragment == null) {
			inputFragment = new MessageInputFragment();
			inputFragment.setConversation(conversation);
			getActivity().getSupportFragmentManager().beginTransaction().add(inputContainerId, inputFragment).commit();
		}
	}

	/** The conversation is on screen: its messages show as they come and count as read. */
	@Override
	public void onResume() {
		super.onResume();
		RongIMClient.getInstance().addObserver(refresh);
		if (conversation != null) {
			RongIMClient.getInstance().setOpenConversation(conversation.getConversationType(), conversation.getTargetId());
		}
		refresh.run();
	}

	@Override
	public void onPause() {
		super.onPause();
		RongIMClient.getInstance().removeObserver(refresh);
		RongIMClient.getInstance().setOpenConversation(null, null);
	}
}
