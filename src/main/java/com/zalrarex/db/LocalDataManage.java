/*
 * Stores the app's cached data in local tables and reads it back, using ORMLite DAOs obtained from
 * the DBManager singleton. The cached data covers search history, the home-screen snapshot
 * (categories, tags, hot shops, hot dishes, ads), main-activity entries, rating records, push
 * notifications and a dish list. Writers copy fields from a model object into a persistence object
 * and create a row; readers query rows and copy them into new model objects. Prices are stored as
 * text and rebuilt with PriceMaths.build, function-code lists become a comma string, and a boolean
 * becomes an int. Each public method catches SQLException, prints it and returns nothing, null or
 * an empty list.
 */
package com.zalrarex.db;

import android.content.Context;

import com.zalrarex.db.mgr.DBManager;
import com.zalrarex.db.po.AdvertisePo;
import com.zalrarex.db.po.BaiduPushMsgPo;
import com.zalrarex.db.po.DishDedaiRatePo;
import com.zalrarex.db.po.DishTypePo;
import com.zalrarex.db.po.HomeCategoriesPo;
import com.zalrarex.db.po.HotDishPo;
import com.zalrarex.db.po.HotShopPo;
import com.zalrarex.db.po.MainActivityMsgPo;
import com.zalrarex.db.po.SearchHistoryPo;
import com.zalrarex.db.po.ShopDishRatePo;
import com.zalrarex.db.po.SystemTagPo;
import com.zalrarex.juju.model.Advertise;
import com.zalrarex.juju.model.BaiduPushNotification;
import com.zalrarex.juju.model.DishDedaiRate;
import com.zalrarex.juju.model.DishType;
import com.zalrarex.juju.model.HotDish;
import com.zalrarex.juju.model.MainActivityMsg;
import com.zalrarex.juju.model.MainFunc;
import com.zalrarex.juju.model.MainHotShop;
import com.zalrarex.juju.model.ShopCategories;
import com.zalrarex.juju.model.ShopDishRate;
import com.zalrarex.juju.model.SystemTag;
import com.zalrarex.juju.model.vo.HomeDataVo;
import com.zalrarex.util.PriceMaths;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A static-only helper with no fields, so each call fetches its DAO again through
 * DBManager.getInstance().
 */
public class LocalDataManage {
	// 插入搜索历史
	public static void insertHistory(Context context, String history) {

		// A new row is appended on every call, even when the same name is already stored; repeats
		// are collapsed only when getAllHistory reads them.
		try {
			Dao<SearchHistoryPo, Integer> dao = DBManager.getInstance()
					.getDao(SearchHistoryPo.class);
			SearchHistoryPo po = new SearchHistoryPo();
			po.historyName = history;
			dao.create(po);

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	// 查找历史记录
	public static List<String> getAllHistory(Context context) {
		try {
			Dao<SearchHistoryPo, Integer> dao = DBManager.getInstance()
					.getDao(SearchHistoryPo.class);
			// Descending id order decides which occurrence of a repeated name fixes its position,
			// because the loop below keeps only the first sighting.
			List<SearchHistoryPo> spList = dao.queryBuilder()
					.orderBy("id", false).query();
			List<String> hname = new ArrayList<String>();
			// newest first, each name only once
			Set<String> set = new TreeSet<String>();
			// len starts at 0, and a set that grows after add means the name is new. Rows "a",
			// "b", "a" give sizes 1, 2, 2, so the result is ["a", "b"]; the TreeSet's sorted order
			// never reaches the output.
			int len = set.size();
			for (SearchHistoryPo mem : spList) {
				set.add(mem.historyName);
				if (set.size() > len) {
					len = set.size();
					hname.add(mem.historyName);
				}
			}
			return hname;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached only after an SQLException, so callers get null rather than an empty list.
		return null;
	}

	// 清空搜索历史
	public static void clearHistoryData(Context context) {
		try {
			Dao<SearchHistoryPo, Integer> dao = DBManager.getInstance()
					.getDao(SearchHistoryPo.class);
			DeleteBuilder<SearchHistoryPo, Integer> deleteBuilder = dao
					.deleteBuilder();
			// The delete has no where clause, so every history row is removed.
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the category table is cleared here; tags, hot shops, hot dishes and ads are appended,
	 * so clearMainData has to run first or those rows pile up across calls. An SQLException stops
	 * the remaining sections and leaves the sections already written in place.
	 */
	public static void insertMainData(Context context, HomeDataVo vo) {
		try {

			List<List<ShopCategories>> cateList = vo.listoflist;

			List<ShopCategories> clists = new ArrayList<ShopCategories>();
			// Category pages are flattened into one list here, and getMainData splits them into
			// pages again with dataManage. When the categories are null or empty, the stored
			// category rows are kept.
			if (cateList != null && cateList.size() > 0) {

				for (int i = 0; i < cateList.size(); i++) {
					clists.addAll(cateList.get(i));
				}
				Dao<HomeCategoriesPo, Integer> dao = DBManager.getInstance()
						.getDao(HomeCategoriesPo.class);
				DeleteBuilder<HomeCategoriesPo, Integer> deleteBuilder = dao
						.deleteBuilder();
				// Clearing happens only after a non-empty category list has arrived, so an empty
				// response keeps the cached categories.
				deleteBuilder.delete();
				for (ShopCategories shop : clists) {
					HomeCategoriesPo po = new HomeCategoriesPo();
					po.Lid = shop.getId();
					po.name = shop.getName();
					po.code = shop.getCode();
					po.icon = shop.getIcon();
					dao.create(po);
				}
			}
			List<SystemTag> tagList = vo.listSysTag;
			if (tagList != null && tagList.size() > 0) {
				// Tags are created without any delete, so two calls with no clearMainData between
				// them store every tag twice.
				Dao<SystemTagPo, Integer> tdao = DBManager.getInstance()
						.getDao(SystemTagPo.class);
				for (SystemTag tag : tagList) {
					SystemTagPo po = new SystemTagPo();
					po.tagName = tag.tagName;
					tdao.create(po);
				}
			}

			List<MainHotShop> shopList = vo.listHotShop;
			if (shopList != null && shopList.size() > 0) {
				Dao<HotShopPo, Integer> sdao = DBManager.getInstance().getDao(
						HotShopPo.class);
				for (MainHotShop shop : shopList) {
					HotShopPo po = new HotShopPo();
					po.shopId = shop.shopId;
					po.shopName = shop.shopName;
					po.shopLogo = shop.shopLogo;
					po.shopAddr = shop.shopAddr;
					po.telephone = shop.telephone;
					po.praiseAmount = shop.praiseAmount;
					po.shopDesc = shop.shopDesc;
					po.shopView = shop.shopView;
					// A missing rate is stored as 100, so the rate column gets a value even when
					// the server sends none.
					po.shopRate = shop.shopRate == null ? PriceMaths
							.build("100") : shop.shopRate;
					po.overallAvgStar = shop.overallAvgStar;
					po.appraisalAmount = shop.appraisalAmount;
					// function codes stored as a comma-separated string
					String code = "";
					// Joining example: codes A, B, C give "A,B,C", because only the last element
					// skips its trailing comma; an empty list gives "".
					for (int i = 0; i < shop.list.size(); i++) {
						MainFunc f = shop.list.get(i);
						if (i == shop.list.size() - 1) {
							code = code + f.funcCode;
						} else {
							code = code + f.funcCode + ",";
						}
					}
					po.list = code;
					sdao.create(po);
				}
			}

			List<HotDish> dishList = vo.listHotDish;
			if (dishList != null && dishList.size() > 0) {
				Dao<HotDishPo, Integer> ddao = DBManager.getInstance().getDao(
						HotDishPo.class);

				for (HotDish dish : dishList) {
					HotDishPo po = new HotDishPo();
					po.dishId = dish.dishId;
					po.shopId = dish.shopId;
					po.dishLogo = dish.dishLogo;
					po.dishName = dish.dishName;
					// Prices are stored as their toString text, and getMainData parses them back
					// with PriceMaths.build.
					po.dishPrice = dish.dishPrice.toString();
					po.dishDiscount = dish.dishDiscount.toString();
					po.amount = dish.amount;
					ddao.create(po);
				}
			}

			List<Advertise> adList = vo.listAd;
			if (adList != null && adList.size() > 0) {
				Dao<AdvertisePo, Integer> ddao = DBManager.getInstance()
						.getDao(AdvertisePo.class);
				for (Advertise mem : adList) {
					AdvertisePo po = new AdvertisePo();
					po.aId = mem.id;
					po.path = mem.path;
					po.type = mem.type;
					po.content = mem.content;
					ddao.create(po);
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void insertMainActivityData(Context context,
			List<MainActivityMsg> list) {
		try {
			// Null or empty input leaves the stored entries untouched; any other input replaces
			// the whole table.
			if (list != null && list.size() > 0) {
				Dao<MainActivityMsgPo, Integer> mdao = DBManager.getInstance()
						.getDao(MainActivityMsgPo.class);
				DeleteBuilder<MainActivityMsgPo, Integer> deleteBuilder = mdao
						.deleteBuilder();
				deleteBuilder.delete();
				for (MainActivityMsg mam : list) {
					MainActivityMsgPo po = new MainActivityMsgPo();
					po.name = mam.name;
					po.code = mam.code;
					po.description = mam.description;
					po.logo = mam.logo;
					po.type = mam.type;
					po.url = mam.url;
					mdao.create(po);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static List<MainActivityMsg> getMainAcitivtyData(Context context) {
		List<MainActivityMsg> list;
		try {
			Dao<MainActivityMsgPo, Integer> dao4 = DBManager.getInstance()
					.getDao(MainActivityMsgPo.class);
			// queryForAll applies no sort, so entries come back in the order the database returns
			// them.
			List<MainActivityMsgPo> mamList = dao4.queryForAll();
			list = new ArrayList<MainActivityMsg>();
			for (MainActivityMsgPo po : mamList) {
				MainActivityMsg msg = new MainActivityMsg();
				msg.name = po.name;
				msg.code = po.code;
				msg.description = po.description;
				msg.logo = po.logo;
				msg.type = po.type;
				msg.url = po.url;
				list.add(msg);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			// On failure this reader returns an empty list instead of null, so its callers need no
			// null check.
			list = new ArrayList<MainActivityMsg>();
		}
		return list;
	}

	/**
	 * Rebuilds the HomeDataVo that insertMainData wrote. All five tables are read before any
	 * conversion, and an SQLException during reading returns null.
	 */
	public static HomeDataVo getMainData(Context context) {

		try {
			Dao<SystemTagPo, Integer> tdao = DBManager.getInstance().getDao(
					SystemTagPo.class);
			List<SystemTagPo> tagList = tdao.queryForAll();

			Dao<HotShopPo, Integer> sdao = DBManager.getInstance().getDao(
					HotShopPo.class);
			List<HotShopPo> shopList = sdao.queryForAll();

			Dao<HotDishPo, Integer> ddao = DBManager.getInstance().getDao(
					HotDishPo.class);
			List<HotDishPo> dishList = ddao.queryForAll();

			Dao<AdvertisePo, Integer> ddao3 = DBManager.getInstance().getDao(
					AdvertisePo.class);
			List<AdvertisePo> adList = ddao3.queryForAll();

			Dao<HomeCategoriesPo, Integer> ddao4 = DBManager.getInstance()
					.getDao(HomeCategoriesPo.class);
			List<HomeCategoriesPo> cataList = ddao4.queryForAll();

			HomeDataVo vo = new HomeDataVo();

			List<HotDish> dList = new ArrayList<HotDish>();
			for (HotDishPo hotDish : dishList) {
				HotDish dish = new HotDish();
				dish.dishId = hotDish.dishId;
				dish.dishName = hotDish.dishName;
				dish.shopId = hotDish.shopId;
				dish.amount = hotDish.amount;
				// Both prices are parsed back from the text that insertMainData stored with
				// toString.
				dish.dishDiscount = PriceMaths.build(hotDish.dishDiscount);
				dish.dishLogo = hotDish.dishLogo;
				dish.dishPrice = PriceMaths.build(hotDish.dishPrice);
				dList.add(dish);
			}

			List<MainHotShop> sList = new ArrayList<MainHotShop>();
			for (HotShopPo hotShop : shopList) {
				MainHotShop shop = new MainHotShop();
				shop.shopId = hotShop.shopId;
				shop.shopName = hotShop.shopName;
				shop.shopLogo = hotShop.shopLogo;
				shop.shopAddr = hotShop.shopAddr;
				shop.telephone = hotShop.telephone;
				shop.praiseAmount = hotShop.praiseAmount;
				shop.shopDesc = hotShop.shopDesc;
				shop.shopView = hotShop.shopView;
				shop.shopRate = hotShop.shopRate;
				shop.overallAvgStar = hotShop.overallAvgStar;
				shop.appraisalAmount = hotShop.appraisalAmount;

				// This undoes the comma join from insertMainData: "A,B,C" yields three MainFunc
				// entries. A stored "" yields one entry with an empty code, because split keeps a
				// lone empty element.
				String[] stringArr = hotShop.list.split(",");
				List<MainFunc> list = new ArrayList<MainFunc>();
				for (int i = 0; i <= stringArr.length - 1; i++) {
					MainFunc fc = new MainFunc();
					fc.funcCode = stringArr[i];
					list.add(fc);
				}
				shop.list = list;

				sList.add(shop);
			}

			List<SystemTag> tList = new ArrayList<SystemTag>();
			for (SystemTagPo systemTag : tagList) {
				SystemTag tag = new SystemTag();
				tag.tagName = systemTag.tagName;
				tList.add(tag);
			}

			List<Advertise> aList = new ArrayList<Advertise>();
			for (AdvertisePo ad : adList) {
				Advertise advertise = new Advertise();
				advertise.id = ad.aId;
				advertise.path = ad.path;
				advertise.type = ad.type;
				advertise.content = ad.content;
				aList.add(advertise);
			}
			
			List<ShopCategories> hcList = new ArrayList<ShopCategories>();
			for (HomeCategoriesPo ca : cataList) {
				ShopCategories hc = new ShopCategories();
				hc.setId(ca.Lid);
				hc.setName(ca.name);
				hc.setCode(ca.code);
				hc.setIcon(ca.icon);
				hcList.add(hc);
			}
			vo.listHotDish = dList;
			vo.listHotShop = sList;
			vo.listSysTag = tList;
			vo.listAd = aList;
		
			
			// Categories come back as one flat list in table order and are paged here, as
			// insertMainData flattened them.
			vo.listoflist = dataManage(hcList);

			return vo;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the same category conversion as getMainData but returns one unpaged list; an
	 * SQLException returns null.
	 */
	public static List<ShopCategories> getCategories(Context context) {
		try {
			Dao<HomeCategoriesPo, Integer> ddao4 = DBManager.getInstance()
					.getDao(HomeCategoriesPo.class);
			List<HomeCategoriesPo> cataList = ddao4.queryForAll();
			List<ShopCategories> list = new ArrayList<ShopCategories>();
			for (HomeCategoriesPo ca : cataList) {
				ShopCategories hc = new ShopCategories();
				hc.setId(ca.Lid);
				hc.setName(ca.name);
				hc.setCode(ca.code);
				hc.setIcon(ca.icon);
				list.add(hc);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// splits the categories into pages of eight
	private static List<List<ShopCategories>> dataManage(List<ShopCategories> list) {
		List<List<ShopCategories>> lists = new ArrayList<List<ShopCategories>>();
		// This is the ceiling of size/8. For example, 19 items give 2.375, which truncates to 2
		// and is raised to 3, so the pages hold items 0–7, 8–15 and 16–18.
		float countf = (float)list.size() / 8;
		int count = (int)countf;
		if (countf > count) {
			count = count + 1;
		}
		// For 1 to 8 items the input list itself becomes the single page, not a copy. With 0 items
		// count is 0 and the outer list stays empty.
		if (count == 1) {
			lists.add(list);
		} else {
			for (int i = 0; i < count; i++) {
				List<ShopCategories> temel = new ArrayList<ShopCategories>();
				for (int j = 8 * i; j < 8 * (i + 1); j++) {
					// This bound stops the last page, whose range 8*i to 8*i+7 can run past the
					// end of the list.
					if (list.size() - 1 >= j) {
						temel.add(list.get(j));
					}
				}			
				lists.add(temel);
			}			
		}
		return lists;
	}

	/**
	 * Clears tags, hot shops, hot dishes and ads, but not categories or main-activity entries;
	 * insertMainData replaces the categories itself.
	 */
	public static void clearMainData(Context context) {
		try {
			Dao<SystemTagPo, Integer> tdao = DBManager.getInstance().getDao(
					SystemTagPo.class);
			DeleteBuilder<SystemTagPo, Integer> deleteBuilder = tdao
					.deleteBuilder();
			deleteBuilder.delete();

			Dao<HotShopPo, Integer> sdao = DBManager.getInstance().getDao(
					HotShopPo.class);
			DeleteBuilder<HotShopPo, Integer> deleteBuilder1 = sdao
					.deleteBuilder();
			deleteBuilder1.delete();

			Dao<HotDishPo, Integer> ddao = DBManager.getInstance().getDao(
					HotDishPo.class);
			DeleteBuilder<HotDishPo, Integer> deleteBuilder2 = ddao
					.deleteBuilder();
			deleteBuilder2.delete();

			Dao<AdvertisePo, Integer> ddao3 = DBManager.getInstance().getDao(
					AdvertisePo.class);
			DeleteBuilder<AdvertisePo, Integer> deleteBuilder3 = ddao3
					.deleteBuilder();
			deleteBuilder3.delete();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 店铺单品
	public static void insertShopDishGoodUse(Context context,
			ShopDishRate data, String Uname) {
		// Each call creates a new row, and nothing checks for an existing record, so repeated
		// calls store repeated rows. Reads convert rows back through ShopDishRatePo.convert.
		try {
			Dao<ShopDishRatePo, Integer> dao = DBManager.getInstance().getDao(
					ShopDishRatePo.class);
			ShopDishRatePo po = new ShopDishRatePo();
			po.Uname = Uname;
			po.rateId = data.id;
			po.orderId = data.orderId;
			po.orderNo = data.orderNo;
			po.shopId = data.shopId;
			po.dishId = data.dishId;
			po.guid = data.guid;
			po.isPraise = data.isPraise;
			po.remark = data.remark;
			po.appraisalTime = data.appraisalTime;
			po.useful = data.useful;
			po.dishName = data.dishName;
			po.dishLogo = data.dishLogo;
			po.nickName = data.nickName;
			dao.create(po);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 单品点赞使用
	public static void insertDishGoodUse(Context context, DishDedaiRate data,
			Long dishId, String Uname) {
		try {
			Dao<DishDedaiRatePo, Integer> dao = DBManager.getInstance().getDao(
					DishDedaiRatePo.class);
			DishDedaiRatePo po = new DishDedaiRatePo();
			po.rateid = data.id;
			po.orderId = data.orderId;
			po.orderNo = data.orderNo;
			po.shopId = data.shopId;
			po.dishId = data.dishId;
			po.guid = data.guid;
			po.isPraise = data.isPraise;
			po.remark = data.remark;
			po.appraisalTime = data.appraisalTime;
			po.useful = data.useful;
			po.userName = data.userName;
			po.userLogo = data.userLogo;
			po.mobile = data.mobile;
			po.Uname = Uname;
			po.nickName = data.nickName;
			dao.create(po);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 查单号下店铺评价点优
	public static List<ShopDishRate> getShopDishGoodUseByShopAppraisalId(
			Context context, String orderNo, String Uname) {
		try {
			Dao<ShopDishRatePo, Integer> dao = DBManager.getInstance().getDao(
					ShopDishRatePo.class);
			// Rows must match both orderNo and Uname, so records are kept per user name. No match
			// gives an empty list; an SQLException gives null.
			List<ShopDishRatePo> listpo = dao.queryBuilder().where()
					.eq("orderNo", orderNo).and().eq("Uname", Uname).query();

			List<ShopDishRate> list = new ArrayList<ShopDishRate>();
			for (ShopDishRatePo po : listpo) {
				ShopDishRate data = ShopDishRatePo.convert(po);
				list.add(data);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 根据菜品获取点优
	public static List<DishDedaiRate> getDishGoodUseByDishId(Context context,
			Long dishId, String Uname) {
		try {
			Dao<DishDedaiRatePo, Integer> dao = DBManager.getInstance().getDao(
					DishDedaiRatePo.class);
			// Filters only on dishId and Uname, so the result spans every order that contains the
			// dish.
			List<DishDedaiRatePo> listpo = dao.queryBuilder().where()
					.eq("dishId", dishId).and().eq("Uname", Uname).query();
			List<DishDedaiRate> list = new ArrayList<DishDedaiRate>();
			for (DishDedaiRatePo po : listpo) {
				DishDedaiRate data = DishDedaiRatePo.convert(po);
				list.add(data);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 根据单号和菜品获取点优
	public static List<DishDedaiRate> getDishGoodUseByDishIdAndNo(Context context,
																  String orderNo,
																  Long dishId, String Uname) {
		try {
			Dao<DishDedaiRatePo, Integer> dao = DBManager.getInstance().getDao(
					DishDedaiRatePo.class);
			// The narrowest lookup here: dishId, orderNo and Uname must all match.
			List<DishDedaiRatePo> listpo = dao.queryBuilder().where()
					.eq("dishId", dishId).and().eq("orderNo", orderNo).and().eq("Uname", Uname).query();
			List<DishDedaiRate> list = new ArrayList<DishDedaiRate>();
			for (DishDedaiRatePo po : listpo) {
				DishDedaiRate data = DishDedaiRatePo.convert(po);
				list.add(data);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	

	// 百度通知
	public static void insertBaiduPush(Context context,
			List<BaiduPushNotification> baiduMsglist) {
		try {
			Dao<BaiduPushMsgPo, Integer> dao = DBManager.getInstance().getDao(
					BaiduPushMsgPo.class);
			// Each notification costs one lookup by notificationId. A message that is already
			// stored is skipped, so a repeat delivery does not reset its read and delete flags.
			for (BaiduPushNotification baiduMsg : baiduMsglist) {
				List<BaiduPushMsgPo> listpo = dao.queryBuilder().where()
						.eq("notificationId", baiduMsg.getNotificationId())
						.query();
				if (listpo.size() == 0) {
					BaiduPushMsgPo po = new BaiduPushMsgPo();
					po.title = baiduMsg.getTitle();
					po.description = baiduMsg.getDescription();
					po.notificationId = baiduMsg.getNotificationId();
					po.notificationType = baiduMsg.getNotificationType();
					po.coverUrl = baiduMsg.getCoverUrl();
					po.customContent = baiduMsg.getCustomContent();
					po.sendTime = baiduMsg.getSendTime();
					po.expiresTime = baiduMsg.getExpiresTime();
					// New messages start unread and not deleted; getAllBaiduPush shows only rows
					// whose delete is 0.
					po.read = 0;
					po.delete = 0;
					dao.create(po);
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 查看所有百度消息
	public static List<BaiduPushNotification> getAllBaiduPush(Context context,
			String Type) {
		try {
			Dao<BaiduPushMsgPo, Integer> dao = DBManager.getInstance().getDao(
					BaiduPushMsgPo.class);
			List<BaiduPushMsgPo> spList;
			// "0" means all types; any other value must equal notificationType exactly. Both
			// branches hide deleted rows and put the newest sendTime first.
			if (Type.equals("0")) {
				spList = dao.queryBuilder().orderBy("sendTime", false)
						.where().eq("delete", 0).query();
			} else {
				spList = dao.queryBuilder().orderBy("sendTime", false).where()
						.eq("notificationType", Type).and().eq("delete", 0)
						.query();
			}
			List<BaiduPushNotification> hname = new ArrayList<BaiduPushNotification>();
			for (BaiduPushMsgPo po : spList) {
				BaiduPushNotification baidupush = new BaiduPushNotification();
				// aps is not stored, so it is always null here. The delete flag is not copied
				// back, because every returned row has delete 0.
				baidupush.setAps(null);
				baidupush.setTitle(po.title);
				baidupush.setDescription(po.description);
				baidupush.setNotificationId(po.notificationId);
				baidupush.setNotificationType(po.notificationType);
				baidupush.setCoverUrl(po.coverUrl);
				baidupush.setCustomContent(po.customContent);
				baidupush.setSendTime(po.sendTime);
				baidupush.setExpiresTime(po.expiresTime);
				baidupush.setRead(po.read);
				hname.add(baidupush);
			}
			return hname;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 清空百度消息
	public static void clearBaiduPushData(Context context) {
		try {
			Dao<BaiduPushMsgPo, Integer> dao = DBManager.getInstance().getDao(
					BaiduPushMsgPo.class);
			DeleteBuilder<BaiduPushMsgPo, Integer> deleteBuilder = dao
					.deleteBuilder();
			// Removes every message row, unlike the delete flag that getAllBaiduPush filters on.
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 修改百度消息
	public static void UpBaiduPushData(Context context,
			BaiduPushNotification baiduMsg) {
		try {
			Dao<BaiduPushMsgPo, Integer> dao = DBManager.getInstance().getDao(
					BaiduPushMsgPo.class);
			// The stored row is looked up by notificationId only to borrow its primary key. Every
			// other column is overwritten from baiduMsg, so callers must pass a fully filled
			// object, including read and delete.
			BaiduPushMsgPo poOld = dao.queryBuilder().where()
					.eq("notificationId", baiduMsg.getNotificationId())
					.queryForFirst();
			BaiduPushMsgPo po = new BaiduPushMsgPo();
			po.title = baiduMsg.getTitle();
			po.description = baiduMsg.getDescription();
			po.notificationId = baiduMsg.getNotificationId();
			po.notificationType = baiduMsg.getNotificationType();
			po.coverUrl = baiduMsg.getCoverUrl();
			po.customContent = baiduMsg.getCustomContent();
			po.sendTime = baiduMsg.getSendTime();
			po.expiresTime = baiduMsg.getExpiresTime();
			po.read = baiduMsg.getRead();
			po.delete = baiduMsg.getDelete();
			// dao.update finds the row by this id, which is why the old row's key is copied onto
			// the fresh object.
			po.id = poOld.id;
			dao.update(po);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void insertDishes(Context context,
			List<DishType> list) {
		try {
			// Like insertMainActivityData, this replaces the table only when the list is
			// non-empty.
			if (list != null && list.size() > 0) {
				Dao<DishTypePo, Integer> mdao = DBManager.getInstance()
						.getDao(DishTypePo.class);
				
				DeleteBuilder<DishTypePo, Integer> deleteBuilder = mdao
						.deleteBuilder();
				deleteBuilder.delete();
				for (DishType dish : list) {
					// Prices and rates become strings by concatenation, and getDishes rebuilds
					// them with PriceMaths.build. isCheck is stored inverted: true becomes 0 and
					// false becomes 1. The argument order must match the DishTypePo constructor
					// exactly, because several neighbouring arguments share a type.
					DishTypePo po = new DishTypePo(
							dish.id,
							dish.shopId, 
							dish.typeId, 
							dish.dishName,
							dish.dishLogo, 
							dish.amount, 
							dish.price + "",
							dish.unit, 
							dish.status, 
							dish.dishTag, 
							dish.dishDesc,
							dish.praiseAmount, 
							dish.discount + "",
							dish.discountPrice + "",
							dish.vouchers + "",
							dish.vouchersPrice + "",
							dish.priceType, 
							dish.specialPrice + "",
							dish.specialRate + "",
							dish.beginTime, 
							dish.endTime, 
							dish.isCheck ? 0 : 1,
							dish.buycount, 
							dish.position,
							dish.lastPrice + "",
							dish.lastVoucherPrice + "",
							dish.lastPriceType,
							dish.appraisalAmount, 
							dish.needTableware,
							dish.dishPriceTag
							);
					mdao.create(po);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static List<DishType> getDishes(Context context) {
		try {
			Dao<DishTypePo, Integer> dao = DBManager.getInstance().getDao(
					DishTypePo.class);
			// Rows come back sorted by the id column, highest first, and an SQLException returns
			// null.
			List<DishTypePo> listpo = dao.queryBuilder().orderBy("id", false)
					.query();
			List<DishType> dishList = new ArrayList<DishType>();
			for (DishTypePo dish : listpo) {
				// dish.isCheck == 0 undoes the inverted flag from insertDishes, so a stored 0
				// becomes true again.
				DishType dishType = new DishType(
						dish.dishId,
						dish.shopId,
						dish.typeId,
						dish.dishName,
						dish.dishLogo,
						dish.amount,
						PriceMaths.build(dish.price),
						dish.unit,
						dish.status,
						dish.dishTag,
						dish.dishDesc,
						dish.praiseAmount,
						PriceMaths.build(dish.discount),
						PriceMaths.build(dish.discountPrice),
						PriceMaths.build(dish.vouchers),
						PriceMaths.build(dish.vouchersPrice),
						dish.priceType,
						PriceMaths.build(dish.specialPrice),
						PriceMaths.build(dish.specialRate),
						dish.beginTime,
						dish.endTime,
						dish.isCheck == 0,
						dish.buycount,
						dish.position,
						PriceMaths.build(dish.lastPrice),
						PriceMaths.build(dish.lastVoucherPrice),
						dish.lastPriceType,
						dish.appraisalAmount,
						dish.needTableware,
						dish.dishPriceTag
						);
				dishList.add(dishType);
			}
			return dishList;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	

}
