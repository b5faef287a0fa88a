/*
 * Subclassing TypeToken keeps List<InformationTypeBean> available at runtime, so Gson can read a
 * list of those beans.
 */
package app.net.type;

import com.raldeza.ballsaintscore.bean.InformationTypeBean;

import java.util.List;

public final class InformationTypeListToken extends com.google.gson.reflect.TypeToken<List<InformationTypeBean>> {}
