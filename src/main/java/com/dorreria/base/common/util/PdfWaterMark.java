/*
 * Stamps a single centred, rotated, semi-transparent line of text on every page of a PDF using
 * PDFBox and the built-in Helvetica font. The text is first reduced to characters that font can
 * encode. The whole document is loaded, each page gets an appended content stream, and the file is
 * written once at the end.
 */
package com.dorreria.base.common.util;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.util.Matrix;

/**
 * PDF 水印。
 */
public class PdfWaterMark {

	/**
	 * 在输入 PDF 的每一页中央斜向写入半透明的水印文字，结果写到输出文件（输出目录不存在时创建）。
	 * 标准字体写不出的字符以 "?" 代替。
	 *
	 * @param inputFile  输入 PDF 路径
	 * @param outputFile 输出 PDF 路径
	 * @param text       水印文字
	 */
	public static void waterMark(String inputFile, String outputFile, String text) throws IOException {
		File out = new File(outputFile);
		// Creating the missing parent directories here means doc.save does not fail on a new
		// output folder.
		if (out.getParentFile() != null && !out.getParentFile().exists()) {
			out.getParentFile().mkdirs();
		}
		PDFont font = PDType1Font.HELVETICA;
		// Sanitising once before the page loop means showText never meets a character the font
		// cannot encode.
		String mark = encodable(font, text == null ? "" : text);
		try (PDDocument doc = PDDocument.load(new File(inputFile))) {
			PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
			// Alpha 0.3 applies to fills, which is what text drawing uses, so the page content
			// stays visible under the mark.
			gs.setNonStrokingAlphaConstant(0.3f);
			for (PDPage page : doc.getPages()) {
				PDRectangle box = page.getMediaBox();
				float fontSize = 12f;
				// Font widths are in thousandths of the font size, so a string width of 500 units
				// at size 12 is 500 / 1000 × 12 = 6 points.
				float textWidth = font.getStringWidth(mark) / 1000f * fontSize;
				// APPEND draws on top of the existing content. The last flag resets the graphics
				// state first, so transforms left by the page's own content do not move the
				// watermark.
				try (PDPageContentStream cs = new PDPageContentStream(doc, page,
						PDPageContentStream.AppendMode.APPEND, true, true)) {
					cs.setGraphicsStateParameters(gs);
					cs.setNonStrokingColor(0.5f, 0.5f, 0.5f);
					cs.beginText();
					cs.setFont(font, fontSize);
					// Rotates 45° about the centre of the media box, taking its lower-left offset
					// into account.
					Matrix matrix = Matrix.getRotateInstance(Math.toRadians(45),
							box.getLowerLeftX() + box.getWidth() / 2, box.getLowerLeftY() + box.getHeight() / 2);
					// Shifting back by half the text width along the rotated baseline makes the
					// middle of the text, not its start, sit on the page centre.
					matrix.translate(-textWidth / 2, 0);
					cs.setTextMatrix(matrix);
					cs.showText(mark);
					cs.endText();
				}
			}
			doc.save(out);
		}
	}

	private static String encodable(PDFont font, String text) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Walking by code point means a surrogate pair that cannot be encoded becomes a single "?"
		// rather than two.
		for (int i = 0; i < text.length(); ) {
			int cp = text.codePointAt(i);
			String ch = new String(Character.toChars(cp));
			try {
				font.encode(ch);
				sb.append(ch);
			} catch (IllegalArgumentException e) {
				sb.append('?');
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}
}
