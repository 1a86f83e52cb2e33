package search

import com.coloros.melrelio.map.guarded.data.LocationFenceDatabase
import com.coloros.melrelio.map.guarded.data.SearchMapData

/**
 * The fence editor's address search history, kept in the search_map table of the fence database
 * in the order the entries were stored.
 */
object SearchMapDataStore {

    private val dao
        get() = LocationFenceDatabase.getInstance().searchMapDao

    /** At most count entries, starting at index. */
    fun getSearchData(index: Int, count: Int): List<SearchMapData> = dao.queryPage(count, index).orEmpty()

    fun getAllSearchData(): List<SearchMapData> = dao.getAllSearchMaps()

    fun insertSearchData(searchMapData: SearchMapData) {
        dao.insertSearchMap(searchMapData)
    }

    fun deleteSearchData(searchMapData: List<SearchMapData>) {
        dao.deleteSearchMaps(searchMapData)
    }
}
