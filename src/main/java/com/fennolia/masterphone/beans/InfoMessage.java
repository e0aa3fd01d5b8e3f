/*
 * Message exchanged during a challenge, carrying a type, an optional benchmark, a score and free
 * text. Enum values are kept as ordinal ints, with -1 meaning unset, and the getters map them back
 * by scanning values(). The object can travel as an Android Parcel, through CREATOR and the Parcel
 * constructor, or by Java serialization.
 */
package com.fennolia.masterphone.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennolia.masterphone.benchmarks.Benchmarks;

import java.io.Serializable;

public class InfoMessage implements Parcelable, Serializable {
	private static final long serialVersionUID = 4189177712257735045L;

	/**
	 * Stored as an ordinal, so reordering MessageType would change the meaning of values already
	 * written or parceled.
	 */
	private int messageType = -1;
	private int testId = -1;
	private int testScore = -1;
	private String text = null;
	private int mData; 

	public InfoMessage() {

	}

	public InfoMessage(MessageType messageType) {
		this.messageType = messageType.ordinal();
	}

	/**
	 * Scans MessageType linearly; -1 or an ordinal past the last constant yields null.
	 */
	public MessageType getMessageType() {
		for (MessageType m : MessageType.values() ) {
			if (m.ordinal() == messageType)
				return m;
		}
		return null;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType.ordinal();
	}

	/**
	 * Same scan over Benchmarks, so an unset testId of -1 returns null.
	 */
	public Benchmarks getTest() {
		for (Benchmarks t : Benchmarks.values() ) {
			if (t.ordinal() == testId)
				return t;
		}
		return null;
	}

	public void setTest(Benchmarks test) {
		this.testId = test.ordinal();
	}

	public int getTestScore() {
		return testScore;
	}

	public void setTestScore(int testScore) {
		this.testScore = testScore;
	}

	public String getText() {
		return text;
	}	

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Hash and equals use type, test id, score and text only; mData takes no part in either.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + messageType;
		result = prime * result + testId;
		result = prime * result + testScore;
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InfoMessage other = (InfoMessage) obj;
		if (messageType != other.messageType)
			return false;
		if (testId != other.testId)
			return false;
		if (testScore != other.testScore)
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		return true;
	}
	
	public static final Parcelable.Creator<InfoMessage> CREATOR = new Creator<InfoMessage>() {

		@Override
		public InfoMessage createFromParcel(Parcel source) {
			return new InfoMessage(source);
		}

		@Override
		public InfoMessage[] newArray(int size) {
			return new InfoMessage[size];
		}
		
	};
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them: mData, type, test id, score,
	 * then text. A Parcel carries no field names, so any mismatch shifts every later value.
	 */
	public InfoMessage(Parcel source) {
		mData = source.readInt();
		messageType = source.readInt();
		testId = source.readInt();
		testScore = source.readInt();
		text = source.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mData);
		dest.writeInt(messageType);
		dest.writeInt(testId);
		dest.writeInt(testScore);
		dest.writeString(text);
	}

}
