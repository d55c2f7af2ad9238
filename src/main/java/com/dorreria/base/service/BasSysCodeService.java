/*
 * Maintains code schemes and issues the next code of a scheme. genCode loads the scheme by its
 * code, restarts the counter when the last issue date lies in another period as samePeriod judges
 * it, saves the new count on the scheme row and in the per-day sequence table through saveSeq,
 * then renders prefix and suffix with FreeMarker from queryParams plus the login user. The scheme
 * row holds the counter, so each call advances it inside the class-level transaction.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasSysCodeDao;
import com.dorreria.base.dao.BasSysCodeSeqDao;
import com.dorreria.base.entity.BasSysCode;
import com.dorreria.base.entity.BasSysCodeSeq;
import com.dorreria.gen.util.FreeMarkerUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 编码方案(BAS_SYS_CODE)。编码为 前缀 + 流水号(补零到 GENCODE_RULE 位) + 后缀；前缀、后缀是 FreeMarker 模板，
 * 可用请求参数和 loginuser。流水号按天重新开始，YEARCLEAR=1 时按年、MONTHCLEAR=1 时按月；
 * 每天最后的流水号记在 BAS_SYS_CODE_SEQ。
 */
@Component
@Transactional
public class BasSysCodeService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasSysCodeDao bassyscodeDao;
	@Autowired
	private BasSysCodeSeqDao bassyscodeseqDao;

	public BasSysCode findBasSysCode(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return bassyscodeDao.findById(id).orElse(null);
	}

	public void saveBasSysCode(BasSysCode entity) {
		// Blank ids become null before save, so no row is keyed by a blank string.
		if (StringUtils.isBlank(entity.getSysCodeId())) {
			entity.setSysCodeId(null);
		}
		bassyscodeDao.save(entity);
	}

	public void delBasSysCode(String id) {
		// Blank ids and ids with no row are ignored.
		if (StringUtils.isNotBlank(id) && bassyscodeDao.existsById(id)) {
			bassyscodeDao.deleteById(id);
		}
	}

	public PageObject PageAll(String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.* from BAS_SYS_CODE t where 1 = 1 ");
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and (upper(t.GENCODE) like :search or upper(t.GENCODE_PREFIX) like :search ");
			sql.append("  or upper(t.GENCODE_SUFFIX) like :search or upper(t.MEMO) like :search) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.GENCODE");
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}

	/**
	 * 全部编码方案(下拉框)：值为编码，文字为 编码(说明)
	 */
	public List<ComboxNode> allcode() {
		List<ComboxNode> list = new ArrayList<ComboxNode>();
		// Sorted by the entity property gencode; the text is the code alone when memo is blank,
		// otherwise code(memo).
		for (BasSysCode code : bassyscodeDao.findAll(Sort.by("gencode"))) {
			ComboxNode node = new ComboxNode();
			node.setId(code.getSysCodeId());
			node.setValue(code.getGencode());
			node.setText(StringUtils.isBlank(code.getMemo()) ? code.getGencode() : code.getGencode() + "(" + code.getMemo() + ")");
			node.setDesc(code.getMemo());
			list.add(node);
		}
		return list;
	}

	/**
	 * 按编码方案 code 生成下一个编码；queryString 为请求参数(a=1&amp;b=2)，供前缀、后缀模板使用。
	 * 没有该编码方案时返回空串。
	 */
	public String genCode(String code, String queryString) {
		if (StringUtils.isBlank(code)) {
			return "";
		}
		// When several schemes share this code, only the first returned is used.
		List<BasSysCode> list = bassyscodeDao.findByGencode(code);
		if (list.isEmpty()) {
			return "";
		}
		BasSysCode entity = list.get(0);
		Date now = new Date();
		long no = entity.getGencodeNo() == null ? 0L : entity.getGencodeNo();
		// The counter starts over when there is no last date or the period changed: a daily scheme
		// last used yesterday at number 7 gives 1 today, and at number 7 today gives 8.
		if (entity.getGencodeDate() == null || !samePeriod(entity, entity.getGencodeDate(), now)) {
			no = 0L;
		}
		no++;
		entity.setGencodeNo(no);
		entity.setGencodeDate(now);
		bassyscodeDao.save(entity);
		saveSeq(entity.getSysCodeId(), now, no);

		Map<String, Object> params = queryParams(queryString);
		params.put("loginuser", SysUtils.getLoginUser());
		// A null template result becomes an empty string.
		String prefix = Objects.toString(FreeMarkerUtil.instance().genString(entity.getGencodePrefix(), params), "");
		String suffix = Objects.toString(FreeMarkerUtil.instance().genString(entity.getGencodeSuffix(), params), "");
		// GENCODE_RULE is the minimum width: rule 4 and number 23 give 0023, a longer number is
		// not cut, and a null rule means no padding.
		int length = entity.getGencodeRule() == null ? 0 : entity.getGencodeRule().intValue();
		return prefix + StringUtils.leftPad(String.valueOf(no), length, '0') + suffix;
	}

	// ---------------------------------------------------------------- internals

	/**
	 * 两个日期是否在同一流水号周期(年、月或日)内
	 */
	private static boolean samePeriod(BasSysCode entity, Date last, Date now) {
		String pattern = "yyyyMMdd";
		// MONTHCLEAR is checked first, so when both flags are 1 the counter restarts monthly; with
		// neither it restarts daily.
		if (Long.valueOf(1L).equals(entity.getMonthclear())) {
			pattern = "yyyyMM";
		} else if (Long.valueOf(1L).equals(entity.getYearclear())) {
			pattern = "yyyy";
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(last).equals(format.format(now));
	}

	/**
	 * 记下当天的流水号
	 */
	private void saveSeq(String sysCodeId, Date now, long no) {
		List<BasSysCodeSeq> seqs = bassyscodeseqDao.findBySysCodeIdOrderByGencodeDate(sysCodeId);
		// The latest-dated row is updated when it is from today, otherwise a new row is started,
		// so each scheme has one row per day holding that day's last number.
		BasSysCodeSeq seq = seqs.isEmpty() ? null : seqs.get(seqs.size() - 1);
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		if (seq == null || seq.getGencodeDate() == null || !day.format(seq.getGencodeDate()).equals(day.format(now))) {
			seq = new BasSysCodeSeq();
			seq.setSysCodeId(sysCodeId);
		}
		seq.setGencodeDate(now);
		seq.setGencodeNo(no);
		bassyscodeseqDao.save(seq);
	}

	/**
	 * 请求参数串转为 Map，同名参数取第一个
	 */
	private static Map<String, Object> queryParams(String queryString) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (StringUtils.isBlank(queryString)) {
			return params;
		}
		for (String pair : queryString.split("&")) {
			if (StringUtils.isBlank(pair)) {
				continue;
			}
			// Splitting at the first '=' keeps any later '=' inside the value; a pair without '='
			// maps its key to an empty string.
			String[] kv = pair.split("=", 2);
			try {
				// Keys and values are URL-decoded as UTF-8, so "a+b" becomes "a b" and "%2F"
				// becomes "/"; a stray % not followed by two hex digits throws and skips only that
				// pair.
				String key = URLDecoder.decode(kv[0], "UTF-8");
				String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
				if (!params.containsKey(key)) {
					params.put(key, value);
				}
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// 无法解码的参数不用
			}
		}
		return params;
	}
}
