// Stands in for XUpdate's IUpdateParser: turns the update response into an UpdateEntity.
package c.j.a.h;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface e_2 {

    // parseJson(json)
    UpdateEntity a(String json) throws Exception;
}
