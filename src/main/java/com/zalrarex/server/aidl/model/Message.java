/*
 * Maps one row of the jbc_message table through ORMLite and lets the same object cross process
 * boundaries as a Parcelable. The database fills id on insert, and the other fields carry the
 * message text, its type, order details, send time and a read flag. writeToParcel and CREATOR form
 * a pair: they must handle the same fields, in the same order, with the same types, so each side
 * reads what the other wrote.
 */
package com.zalrarex.server.aidl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrarex.server.db.po.BasePo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 推送消息
 */

@DatabaseTable(tableName = "jbc_message")
public class Message extends BasePo implements Parcelable {

	/**
	 * Assigned by the database when the row is created, so a Message built with the field
	 * constructor keeps id 0 until it is saved.
	 */
	@DatabaseField(generatedId = true)
	public long id;

	@DatabaseField
	public String msgContens;// 消息内容

	@DatabaseField
	public String msgType;// 消息类型

	@DatabaseField
	public long orderId;// 订单id

	@DatabaseField
	public String orderNo;// 订单号

	@DatabaseField
	public String orderStatus;// 订单状态

	@DatabaseField
	public String orderType;// 订单类型

	@DatabaseField
	public String subGuid;

	@DatabaseField
	public long sendTime;// 消息发送时间

	/**
	 * The read flag is stored as an int rather than a boolean.
	 */
	@DatabaseField
	public int iRead;// 是否已读

	public Message() {
		super();
	}

	/**
	 * Sets every column except id, which is left for the database to generate.
	 */
	public Message(String msgContens, String msgType, long orderId,
			String orderNo, String orderStatus, String orderType,
			String subGuid, long sendTime, int iRead) {
		super();
		this.msgContens = msgContens;
		this.msgType = msgType;
		this.orderId = orderId;
		this.orderNo = orderNo;
		this.orderStatus = orderStatus;
		this.orderType = orderType;
		this.subGuid = subGuid;
		this.sendTime = sendTime;
		this.iRead = iRead;
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them: long id, two strings, long
	 * orderId, four strings, long sendTime, then the int flag. If a field is added or moved in
	 * only one of the two methods, every value after it lands in the wrong field.
	 */
	public static final Creator<Message> CREATOR = new Creator<Message>() {

		@Override
		public Message createFromParcel(Parcel source) {
			Message model = new Message();
			model.id = source.readLong();
			model.msgContens = source.readString();
			model.msgType = source.readString();
			model.orderId = source.readLong();
			model.orderNo = source.readString();
			model.orderStatus = source.readString();
			model.orderType = source.readString();
			model.subGuid = source.readString();
			model.sendTime = source.readLong();
			model.iRead = source.readInt();
			return model;
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};

	@Override
	public int describeContents() {
		return 10;
	}

	/**
	 * This order is the wire format that CREATOR.createFromParcel reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.msgContens);
		dest.writeString(this.msgType);
		dest.writeLong(this.orderId);
		dest.writeString(this.orderNo);
		dest.writeString(this.orderStatus);
		dest.writeString(this.orderType);
		dest.writeString(this.subGuid);
		dest.writeLong(this.sendTime);
		dest.writeInt(this.iRead);
	}

	@Override
	public String toString() {
		return "Message{" + "id=" + id + ", msgContens='" + msgContens + '\''
				+ ", msgType='" + msgType + '\'' + ", orderId=" + orderId
				+ ", orderNo='" + orderNo + '\'' + ", orderStatus='"
				+ orderStatus + '\'' + ", orderType='" + orderType + '\'' + ", subGuid='" + subGuid + '\'' + ", sendTime='" + sendTime + ", iRead='" + iRead + '}';
	}
}
