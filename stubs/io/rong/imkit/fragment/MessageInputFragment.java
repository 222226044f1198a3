package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.InputView;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the RongCloud IM kit (not served): the input bar under a conversation, holding the
 * primary input provider's view.
 */
public class MessageInputFragment extends Fragment {
	private InputProvider.MainInputProvider provider;
	private Conversation conversation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		InputView inputView = new InputView(getActivity());
		provider = RongContext.getInstance().getPrimaryInputProvider();
		provider.onAttached(this, inputView);
		provider.onCreateView(inflater, inputView.getContentLayout(), inputView);
		if (conversation != null) provider.setCurrentConversation(conversation);
		return inputView;
	}

	public void setConversation(Conversation conversation) {
		this.conversation = conversation;
		if (provider != null) provider.setCurrentConversation(conversation);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (provider != null) provider.onDetached();
	}
}
