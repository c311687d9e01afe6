// Stand-in for androidx.databinding.DataBinderMapperImpl, the class the databinding compiler generates into the
// app under this fixed name; the runtime (DataBindingUtil) creates it to find every module's mapper. It adds the
// app's top mapper, which names the mappers of the other modules.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new fr.fentefen.vnexpress.DataBinderMapperImpl());
    }
}
