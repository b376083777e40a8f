package com.dratevio.android.model.response;

import com.dratevio.android.base.BaseResponse;

import java.util.List;

/**
 * Carries the comments as a single String. The nested Comment type is a separate holder with a
 * typed list of entries.
 */
public class CommentRes extends BaseResponse {
	private String commentsList;

	public String getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(String commentsList) {
		this.commentsList = commentsList;
	}

	public static class Comment {
		private List<CommentList> dataList;

		public List<CommentList> getDataList() {
			return dataList;
		}

		public void setDataList(List<CommentList> dataList) {
			this.dataList = dataList;
		}

		/**
		 * One comment entry. ownerUser and postUser are longs while id is an int. postDate is a
		 * long whose unit is not fixed here.
		 */
		public static class CommentList {
			private long ownerUser;
			private long postUser;
			private int id;
			private String xuid;
			private String userImg;
			private String userName;
			private String postText;
			private int raiseNum;
			/**
			 * isRaise is an int flag rather than a boolean, so callers compare its numeric value.
			 */
			private int isRaise;
			private long postDate;
			public long getOwnerUser() {
				return ownerUser;
			}

			public void setOwnerUser(long ownerUser) {
				this.ownerUser = ownerUser;
			}

			public long getPostUser() {
				return postUser;
			}

			public void setPostUser(long postUser) {
				this.postUser = postUser;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setXuid(String xuid) {
				this.xuid = xuid;
			}

			public void setUserImg(String userImg) {
				this.userImg = userImg;
			}

			public void setUserName(String userName) {
				this.userName = userName;
			}

			public void setPostText(String postText) {
				this.postText = postText;
			}

			public void setRaiseNum(int raiseNum) {
				this.raiseNum = raiseNum;
			}

			public void setIsRaise(int isRaise) {
				this.isRaise = isRaise;
			}

			public int getId() {
				return id;
			}

			public String getXuid() {
				return xuid;
			}

			public String getUserImg() {
				return userImg;
			}

			public String getUserName() {
				return userName;
			}

			public long getPostDate() {
				return postDate;
			}

			public void setPostDate(long postDate) {
				this.postDate = postDate;
			}

			public String getPostText() {
				return postText;
			}

			public int getRaiseNum() {
				return raiseNum;
			}

			public int getIsRaise() {
				return isRaise;
			}
		}
	}
}
