/*
 * Turns a 15-character digit string into an 18-character one by putting 19 after the first six
 * characters and appending a check character taken from a weighted digit sum mod 11. convert uses
 * a fixed weight table. convert1 computes each weight as a power of two mod 11 through m and also
 * prints the intermediate string. Both return an empty string for null or any length other than
 * 15.
 */
package com.bs.mpsp.util;

public class IdentifyCard {
	public IdentifyCard() {
	}
	/**
	 * Integer power base^n by repeated multiplication; n of zero or less gives 1, e.g. m(2,5) is
	 * 32.
	 */
	public static int m(int base,int n) {
		if (n<=0)
			return 1;
		int mm=base;
		for (int i=1;i<n;i++) {
			mm=mm*base;
		}
		return mm;
	}
	public static String convert1(String id) {
		char[] checkChars={'1','0','X','9','8','7','6','5','4','3','2'};		
		if (id==null) return "";
		if (id.length()!=15) return "";
		String newId=new StringBuffer(id.substring(0,6)).append("19").append(id.substring(6)).toString();
		System.out.println(newId+" "+newId.length());
		int sum=0;
		for (int i=17;i>=1;i--) {
			// The character at index 17-i gets weight 2^i mod 11, so the first character gets
			// 131072 mod 11 = 7.
			sum=sum+m(2,i)%11*(newId.charAt(17-i)-'0');			
		}		
		int mod=sum%11;
		char checkChar=checkChars[mod];
		newId=new StringBuffer(newId).append(checkChar).toString();
		return newId;
	}	
	public static String convert(String id) {
		int[] weights={7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2,1};
		char[] checkChars={'1','0','X','9','8','7','6','5','4','3','2'};
		if (id==null) return "";
		if (id.length()!=15) return "";
		
		String newId=new StringBuffer(id.substring(0,6)).append("19").append(id.substring(6)).toString();
		int sum=0;
		// Runs over the 17 characters of newId, so only the first 17 weights are used; the sum mod
		// 11 then indexes checkChars.
		for (int i=0;i<newId.length();i++) {
			sum=sum+(newId.charAt(i)-'0')*weights[i];
		}
		int mod=sum%11;
		char checkChar=checkChars[mod];
		newId=new StringBuffer(newId).append(checkChar).toString();
		return newId;
	}
	
	public static void main(String[] args) {
		System.out.println(IdentifyCard.m(2,5));
		
		String id="";
		
		id="430221770406001";
		
		System.out.println(id+" = "+convert(id));
		id="110106820603004";
		System.out.println(id+" = "+convert(id));
		id="150402740412034";
		System.out.println(id+" = "+convert(id));
		
		id="140103731122631";
		System.out.println(id+" = "+convert(id));
	}

}
