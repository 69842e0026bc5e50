/*
 * Keeps one game's name, package, message, button text, six colour strings and store link, all set
 * once in the constructor and read back through getters. GameAdapter passes the colour strings to
 * Color.parseColor and the store link to Uri.parse.
 */
package ads;

/**
 * Holds one of the app maker's own games, as AdManager parses it.
 */
public class GameData {

	/**
	 * Package-private and not final, so any code in package ads can change a field directly;
	 * nothing checks a value, and a null or unreadable string is stored as given.
	 */
	String gameName;
	String packageName;
	String buttonColor;
	String buttonTextColor;
	String buttonText;
	String headerColor;
	String headerTextColor;
	String backgroundColor;
	String backgroundTextColor;
	String backgroundMessage;
	String storeUrl;

	/**
	 * Eleven strings in a row, so a swapped pair still compiles: in ShowAdsTaskTest the third
	 * argument "#FF8F00" is the button colour, the fourth "#000000" the button text colour and the
	 * sixth "#B71C1C" the header colour.
	 */
	public GameData(String gameName, String packageName, String buttonColor, String buttonTextColor, String buttonText,
			String headerColor, String headerTextColor, String backgroundColor, String backgroundTextColor,
			String backgroundMessage, String storeUrl){
		this.gameName = gameName;
		this.packageName = packageName;
		this.buttonColor = buttonColor;
		this.buttonTextColor = buttonTextColor;
		this.buttonText = buttonText;
		this.headerColor = headerColor;
		this.headerTextColor = headerTextColor;
		this.backgroundColor = backgroundColor;
		this.backgroundTextColor = backgroundTextColor;
		this.backgroundMessage = backgroundMessage;
		this.storeUrl = storeUrl;
	}

	public String getGameName() {
		return gameName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getButtonColor() {
		return buttonColor;
	}

	public String getButtonTextColor() {
		return buttonTextColor;
	}

	public String getButtonText() {
		return buttonText;
	}

	public String getHeaderColor() {
		return headerColor;
	}

	public String getHeaderTextColor() {
		return headerTextColor;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getBackgroundTextColor() {
		return backgroundTextColor;
	}

	public String getBackgroundMessage() {
		return backgroundMessage;
	}

	public String getStoreUrl() {
		return storeUrl;
	}
}
