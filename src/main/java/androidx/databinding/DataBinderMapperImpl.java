package androidx.databinding;

/**
 * The mapper DataBindingUtil creates in its static init, as the data binding compiler generates it:
 * it adds the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.welrerel.shici.DataBinderMapperImpl());
    }
}
