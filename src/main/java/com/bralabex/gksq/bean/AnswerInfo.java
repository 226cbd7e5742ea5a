/*
 * Groups the questions of one knowledge point for a paper: an int _id, string ids, a
 * knowledge-point name and a list of KonwsInfo items. Fields are filled either by the
 * four-argument constructor or by setters after the no-argument one. Nothing is checked or copied
 * on the way in.
 */
package com.bralabex.gksq.bean;

import java.io.Serializable;
import java.util.List;

/**答案实体类*/
public class AnswerInfo implements Serializable {
    /**
     * Primitive, so it reads 0 until set_id is called, because neither constructor sets it.
     */
    private int _id;
    private String paperId;
    private String id;
    private String knowsName;
    private String konwsId;
    private List<KonwsInfo> questionList;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKnowsName() {
        return knowsName;
    }

    public void setKnowsName(String knowsName) {
        this.knowsName = knowsName;
    }

    public String getKonwsId() {
        return konwsId;
    }

    public void setKonwsId(String konwsId) {
        this.konwsId = konwsId;
    }

    public List<KonwsInfo> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<KonwsInfo> questionList) {
        this.questionList = questionList;
    }

    /**
     * Leaves _id at 0 and paperId null. The list reference is kept as passed, so later changes to
     * that list show through getQuestionList.
     */
    public AnswerInfo(String id, String knowsName, String konwsId, List<KonwsInfo> questionList) {
        this.id = id;
        this.knowsName = knowsName;
        this.konwsId = konwsId;
        this.questionList = questionList;
    }

    public AnswerInfo() {
    }

}
