/*
 * Holds the twelve sector letters with two parallel colour lists, all indexed by sector, and a
 * static count of how many sectors the clock face shows. ClockFace and FeedbackComponent read a
 * letter and colour by index. Both constructors fill all twelve entries whatever the count is;
 * they differ only in the letters and in whether the main layer is stored.
 */
package tordalor.kinectprototyp;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ClockFaceManager {
	/**
	 * Shared by every instance; ClockFace divides 360 by it, and Controller only sets values from
	 * 1 to 12.
	 */
	private static int count = 12;

	List <String> users = new ArrayList<String>();
	
	List <Color> colors = new ArrayList<Color>();

	/**
	 * Same saturation and brightness with the hue raised by 0.1, e.g. 0.66 becomes 0.76.
	 */
	List<Color> colors2 = new ArrayList<Color>();	




	public List<Color> getColors() {
		return colors;
	}

	public void setColors(List<Color> colors) {
		this.colors = colors;
	}

	public ClockFaceManager(SmartButtonsMainLayer sbml) {
		this.sbml = sbml;
		
		String [] userStrings = {
			    "J","P","S", "O", "R", "E", "A", "G", "T", "L", "H", "Z"
		};
		float []hues = {
				0.66f, 0.00f,0.16f, 0.33f,0.50f,0.58f, 0.83f, 0.00f, 0.00f, 0.00f, 0.08f, 0.25f
		};
		float [] sats = {
				1, 1,1, 1,1,0.3f, 1, 0, 0,0, 1, 0.5f
		};
		float[] brights = {
				1, 1,1,1,1,1,1,1,0.5f,0,1,1
		};

		for (int i=0; i<12; i++) {
			users.add(userStrings[i]);
			colors.add(Color.getHSBColor(hues[i], sats[i], brights[i]) );
			colors2.add(Color.getHSBColor(hues[i]+0.1f, sats[i], brights[i])) ;
		}		
		
		
	}

	public ClockFaceManager() {
		
		String [] userStrings = {
			    "M","N","K", "S", "R", "E", "A", "G", "T", "L", "H", "Z"
		};
		float []hues = {
				0.66f, 0.00f,0.16f, 0.33f,0.50f,0.58f, 0.83f, 0.00f, 0.00f, 0.00f, 0.08f, 0.25f
		};
		float [] sats = {
				1, 1,1, 1,1,0.3f, 1, 0, 0,0, 1, 0.5f
		};
		float[] brights = {
				1, 1,1,1,1,1,1,1,0.5f,0,1,1
		};

		for (int i=0; i<12; i++) {
			users.add(userStrings[i]);
			colors.add(Color.getHSBColor(hues[i], sats[i], brights[i]) );
			colors2.add(Color.getHSBColor(hues[i]+0.1f, sats[i], brights[i])) ;
		}	
	} 

	public static void setCount(int amount) {
		count=amount;
		
	}

	public  static int getCount() {
		return count;
	}

	public List<String> getUsers() {
		return users;
	}

	public void setUsers(List<String> users) {
		this.users = users;
	}

	public int indexOf(String user) {
		return users.indexOf(user);
	}

	public String getUser(int i) {
		return users.get(i);
	}

	public Color getColor(int i) {
		return colors.get(i);
	}
	
	/**
	 * Unknown letters get red instead of an index lookup.
	 */
	public Color getColor(String user) {
		if (users.contains(user)) {
			return getColor(users.indexOf(user));
		}
		else {
			return Color.RED;
		}
	}

	public Color getColor2(int i) {
		return colors2.get(i);
	}
	
	/**
	 * Shifts later colours up one index; users and colors2 are not touched.
	 */
	public void insertColorAt(int index, Color col) {
		colors.add(index, col);
	}
	
	public void insertUserAt(int index, String user) {
		users.add(index, user);
	} 
	
	
	
	
	

	/**
	 * Set only by the one-argument constructor.
	 */
	public SmartButtonsMainLayer sbml;

}
