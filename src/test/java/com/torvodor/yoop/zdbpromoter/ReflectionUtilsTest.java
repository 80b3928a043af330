package com.torvodor.yoop.zdbpromoter;

import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryAskListResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.ReflectionUtils;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ReflectionUtilsTest {

	@Test
	public void responsesGoToTextAndBack() throws Exception {
		// the rows are inner-class objects, and the store name holds a quote and a backslash
		QueryAskListResponse asks = new QueryAskListResponse();
		QueryAskListResponse.ReStorkOrderDto row = asks.new ReStorkOrderDto();
		row.setStoreName("\"惠民\"超市\\一店");
		asks.setRows(Collections.singletonList(row));
		StringBuffer text = new StringBuffer();
		ReflectionUtils.assemObject(asks, text);
		QueryAskListResponse read = new QueryAskListResponse();
		ReflectionUtils.splitProto(read, text.toString());
		assertEquals("\"惠民\"超市\\一店", read.getRows().get(0).getStoreName());

		// a number sent for a row's text field is read as its digits
		ReflectionUtils.splitProto(read, "{\"rows\":[{\"custname\":3001}]}");
		assertEquals("3001", read.getRows().get(0).getStoreName());

		// an object field left null is written as null
		UserLoginResponse user = new UserLoginResponse();
		user.setRealName("张三");
		text = new StringBuffer();
		ReflectionUtils.assemObject(user, text);
		UserLoginResponse readUser = new UserLoginResponse();
		ReflectionUtils.splitProto(readUser, text.toString());
		assertEquals("张三", readUser.getRealName());
		assertNull(readUser.getDefaultStore());
	}
}
