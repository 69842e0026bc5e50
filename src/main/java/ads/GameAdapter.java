/*
 * Backs a ListView with one row per game, built from the strings a GameData holds. getView reuses
 * a recycled row when one is given and sets every text, colour and click listener again, so no
 * field carries over from the game shown before. Each colour string goes through Color.parseColor.
 * The button opens the game's store link with an ACTION_VIEW intent started from the same context
 * that inflated the row.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row a game, in the game's own colours. games is null when no game entry parsed, and then
 * there are no rows.
 */
public class GameAdapter extends BaseAdapter {

	/**
	 * Used both to inflate rows and to start the store activity, so it must be able to start
	 * activities; an Activity can.
	 */
	Context context;
	ArrayList<GameData> games;

	public GameAdapter(Context context, ArrayList<GameData> games){
		this.context = context;
		this.games = games;
	}

	@Override
	public int getCount() {
		return games == null ? 0 : games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the row position, so ids stay tied to a game only while the list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.game_row, parent, false);
		}
		final GameData game = games.get(position);

		TextView name = convertView.findViewById(R.id.game_name);
		name.setText(game.getGameName());
		// Color.parseColor throws IllegalArgumentException for a string it cannot read, so every
		// colour field must be a form it accepts, such as "#B71C1C", or getView throws.
		name.setBackgroundColor(Color.parseColor(game.getHeaderColor()));
		name.setTextColor(Color.parseColor(game.getHeaderTextColor()));

		TextView message = convertView.findViewById(R.id.game_message);
		message.setText(game.getBackgroundMessage());
		message.setBackgroundColor(Color.parseColor(game.getBackgroundColor()));
		message.setTextColor(Color.parseColor(game.getBackgroundTextColor()));

		Button button = convertView.findViewById(R.id.game_button);
		button.setText(game.getButtonText());
		button.setBackgroundColor(Color.parseColor(game.getButtonColor()));
		button.setTextColor(Color.parseColor(game.getButtonTextColor()));
		// A new listener replaces the one a recycled row had, so a click always opens the store of
		// the game now bound to the row; game is final so the listener can capture it.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.getStoreUrl())));
			}
		});
		return convertView;
	}
}
